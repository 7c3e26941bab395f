package cn.briletia.tuan.model.json;

/**
 * Minimal identity; JComment.sub_profile uses this type directly.
 */
public class JBasicProfile {
    public int user_id;
    public String display_name;
}
