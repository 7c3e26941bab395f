/*
 * Adds an image URL and sex string to the basic user id and display name.
 */
package cn.briletia.tuan.model.json;

public class JBaseProfile extends JBasicProfile {
    public String image_url;
    public String sex;
}
