/*
 * Profile built from a full JProfile plus an optional status, exposing that status's description.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.model.json.JProfile;

public class ProfileWithStatus extends Profile
{
	private Status status;

	public ProfileWithStatus(JProfile jbp,Status status)
	{
		super(jbp);
		
		this.status = status;
	}
	
	public String getStatusDesc()
	{
		// Returns an empty string when no status was given.
		return status == null?"":status.getDesc();
	}
}
