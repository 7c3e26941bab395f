/*
 * Minimal id and name pair for an area.
 */
package cn.briletia.tuan.model.json;

public class JIdArea {
    public int id;
    public String name;
}
