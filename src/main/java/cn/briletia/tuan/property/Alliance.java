package cn.briletia.tuan.property;

import cn.briletia.tuan.model.json.JAlliance;

/**
 * A partner site offered in the alliances menu.
 */
public class Alliance {
	private JAlliance ja;

	public Alliance(JAlliance ja) {
		this.ja = ja;
	}

	public String getName() {
		return ja.display_name;
	}

	public String getImageUrl() {
		return ja.image_url;
	}

	public String getUrl() {
		return ja.url;
	}
}
