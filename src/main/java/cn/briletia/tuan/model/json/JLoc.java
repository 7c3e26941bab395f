/*
 * Latitude and longitude pair, used as JStatus.loc.
 */
package cn.briletia.tuan.model.json;

public class JLoc {
    public double lat;
    public double lng;
}
