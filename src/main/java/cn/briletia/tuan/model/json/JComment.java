/*
 * Comment with author profile, text and time; sub_id and sub_profile are marked @Optional.
 */
package cn.briletia.tuan.model.json;

import java.util.Date;

public class JComment {
	public String _id;
	public JBaseProfile profile;
	public String comment;
	public Date ctime;
	@Optional
	public String sub_id;
	@Optional
	public JBasicProfile sub_profile;
}
