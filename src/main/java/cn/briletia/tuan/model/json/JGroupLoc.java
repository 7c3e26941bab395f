/*
 * One deal location: address, la/lo coordinates and phone.
 */
package cn.briletia.tuan.model.json;

public class JGroupLoc {
    public String address;
    public double la;
    public double lo;
    public String tel;
}
