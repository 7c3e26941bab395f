/*
 * Topic card data: intro text, image URL and link.
 */
package cn.briletia.tuan.model.json;

public class JTopic {
    public String intro;
    public String image_url;
    public String link;
}
