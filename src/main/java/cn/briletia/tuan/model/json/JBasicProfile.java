/*
 * Serializable minimal user profile: a user id and display name.
 */
package cn.briletia.tuan.model.json;

import java.io.Serializable;

public class JBasicProfile implements Serializable {
    public int user_id;
    public String display_name;
}
