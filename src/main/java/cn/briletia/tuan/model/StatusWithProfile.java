/*
 * Wraps a Status built from a JStatus together with the poster's Profile, and exposes the user's
 * id, name, head image URL and bitmap by delegating each getter to that profile.
 */
package cn.briletia.tuan.model;

import android.graphics.Bitmap;

import cn.briletia.tuan.model.json.JStatus;

/**
 * 用于增加用户信息的返回值
 *
 */
public class StatusWithProfile extends Status {
	
	public StatusWithProfile(JStatus js, Profile profile) {
		super(js);
		this.profile = profile;
	}

	private Profile profile;
	
	//用户信息
	public int getUserId() {
		return profile.getId();
	}
	public String getUserName(){
		return profile.getName();
	}
	public String getUserHeadImgUrl(){
		return profile.getHeadUrl();
	}
	public Bitmap getUserHeadImg(){
		return profile.getHeadImg();
	}
	
	public Profile getProfile() {
		return profile;
	}
}
