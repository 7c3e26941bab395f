/*
 * Read-only view over a JTopic that exposes its link, image URL and intro, with equality and
 * hashing keyed on the link alone.
 */
package cn.briletia.tuan.model;

import cn.briletia.tuan.model.json.JTopic;

public class Topic {
	private JTopic jp;
	public Topic(JTopic jp) {
		this.jp = jp;
	}
	public String getLink() {
		return jp.link;
	}
	public String getImageUrl() {
		return jp.image_url;
	}
	public String getIntro() {
		return jp.intro;
	}
	
	/**
	 * Two topics with the same link are equal even when their intros differ, and two null links
	 * also compare equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || o.getClass() != this.getClass())
			return false;
		String link = this.getLink();
		String otherLink = ((Topic)o).getLink();
		return link == null ? otherLink == null : link.equals(otherLink);
	}

	@Override
	public int hashCode() {
		return getLink() == null ? 0 : getLink().hashCode();
	}
}
