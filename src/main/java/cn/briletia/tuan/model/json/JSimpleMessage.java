/*
 * Message record pairing text, command, flag and time with the other party's id, name, image and
 * sex.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JSimpleMessage {
    public int id;
    public int direct;
    public int opposite_id;
    public String opposite_name;
    public String opposite_image_url;
    public String opposite_sex;
    public String message;
    public String command;
    public int flag;
    public Date time;
    public JSimpleMessage(){
    }

    /**
     * Argument order differs from field order (time, message, flag, command), so callers must
     * match it by position.
     */
    public JSimpleMessage(int id, int direct, int oppositeId, String oppoName, String oppoImgUrl,String oppoSex, Date time, String message, int flag, String command) {
        super();
        this.id = id;
        this.direct = direct;
        this.opposite_id = oppositeId;
        this.opposite_image_url = oppoImgUrl;
        this.opposite_name = oppoName;
        this.opposite_sex = oppoSex;
        this.time = time;
        this.message = message;
        this.flag = flag;
        this.command = command;
    }
}
