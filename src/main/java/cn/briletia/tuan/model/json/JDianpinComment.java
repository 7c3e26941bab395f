/*
 * A single shop comment: its timestamp and its text.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JDianpinComment {
    public Date time;
    public String comment;
}
