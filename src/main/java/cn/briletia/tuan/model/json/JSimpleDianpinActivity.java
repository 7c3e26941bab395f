/*
 * Shop summary plus address, phone, three scores and description; JDianpinActivity can be built
 * from it.
 */
package cn.briletia.tuan.model.json;

public class JSimpleDianpinActivity extends JBaseDianpinActivity {
    public String address;
    public String tel;
    public int score1;
    public int score2;
    public int score3;
    public String description;
}
