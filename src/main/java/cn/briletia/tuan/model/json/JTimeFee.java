/*
 * Showtime entry holding time, edition and fee as strings.
 */
package cn.briletia.tuan.model.json;

/**
 * MTIME活动上场时间的内部类
 */
public class JTimeFee {
    public String time;
    public String edition;
    public String fee;
}
