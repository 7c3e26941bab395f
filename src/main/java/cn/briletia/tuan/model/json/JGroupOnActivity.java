/*
 * Deal detail adding a description and a list of JGroupLoc locations.
 */
package cn.briletia.tuan.model.json;

public class JGroupOnActivity extends JBaseGroupOnActivity {
    public String desc;
    public JGroupLoc[] address;
}
