package cn.briletia.tuan.model;

import cn.briletia.tuan.model.enumeration.SNSCategory;
import cn.briletia.tuan.model.json.JFeed;

/**
 * A status to upload: a share of an item ("want to" is status 1, "did" 2) or a plain text with an
 * optional picture. checkedSns, indexed by SNSCategory.index(), names the networks to sync to.
 */
public class Feed {
	private JFeed jf = new JFeed();
	private String thumbnail;
	private boolean toBuding = true;

	public Feed(String title, String desc, String atype, int aid, int status, String imgUrl,
			String lImgUrl, boolean[] checkedSns) {
		jf.title = title;
		jf.desc = desc;
		jf.atype = atype;
		jf.aid = aid;
		jf.status = status;
		jf.url = lImgUrl;
		thumbnail = imgUrl;
		jf.sns = getSns(checkedSns);
	}

	/**
	 * A text with a picture and no linked item. toBuding false syncs it to the networks only.
	 */
	public Feed(String desc, String imgUrl, boolean[] checkedSns, boolean toBuding) {
		jf.desc = desc;
		jf.aid = -1;
		jf.url = imgUrl;
		thumbnail = imgUrl;
		jf.sns = getSns(checkedSns);
		this.toBuding = toBuding;
	}

	private static String getSns(boolean[] checked) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; checked != null && i < checked.length; i++) {
			if (checked[i]) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(SNSCategory.getCategoryByIndex(i).str());
			}
		}
		return sb.toString();
	}

	public int getStatus() {
		return jf.status;
	}

	public JFeed getJFeed() {
		return jf;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public boolean isToBuding() {
		return toBuding;
	}
}
