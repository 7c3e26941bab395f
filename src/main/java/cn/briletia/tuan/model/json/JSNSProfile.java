/*
 * Serializable image URL and name for each of three social networks, read back by category through
 * two parallel switch lookups.
 */
package cn.briletia.tuan.model.json;

import cn.briletia.tuan.model.enumeration.SNSCategory;

import java.io.Serializable;

public class JSNSProfile implements Serializable {
    @Optional
    public String sn_img_url;
    @Optional
    public String sn_name;

    @Optional
    public String kx_img_url;
    @Optional
    public String kx_name;

    @Optional
    public String rr_img_url;
    @Optional
    public String rr_name;

    /**
     * Maps sn, kx and rr to their image URL; any other category returns null, and a null cate
     * throws NullPointerException at the switch.
     */
    public String getImgUrl(SNSCategory cate) {
        switch (cate) {
            case sn:
                return sn_img_url;
            case kx:
                return kx_img_url;
            case rr:
                return rr_img_url;
            default:
                return null;

        }
    }

    /**
     * Same mapping as getImgUrl, but for the name fields.
     */
    public String getName(SNSCategory cate) {
        switch (cate) {
            case sn:
                return sn_name;
            case kx:
                return kx_name;
            case rr:
                return rr_name;
            default:
                return null;

        }
    }
}
