package cn.briletia.tuan.model;

import cn.briletia.tuan.model.json.JComment;

/**
 * A comment on an item or a status. A reply names the comment it answers in sub_id.
 */
public class Comment {
	private JComment jc;
	private Profile profile;

	public Comment(JComment jc) {
		this.jc = jc;
		if (jc.profile != null)
			profile = new Profile(jc.profile);
	}

	public String getId() {
		return jc._id;
	}

	public Profile getProfile() {
		return profile;
	}

	public void setProfile(Profile profile) {
		this.profile = profile;
	}

	public int getUserId() {
		return profile.getId();
	}

	public String getComment() {
		return jc.comment;
	}

	public String getTimeStr() {
		return ModelUtil.getPastStringFromDate(jc.ctime);
	}

	/**
	 * The name of the user this comment answers, null when it is no reply.
	 */
	public String getReplyName() {
		return jc.sub_id == null || jc.sub_profile == null ? null : jc.sub_profile.display_name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Comment && getId() != null && getId().equals(((Comment) o).getId());
	}

	@Override
	public int hashCode() {
		return getId() == null ? 0 : getId().hashCode();
	}
}
