/*
 * Douban event types with display names and indexes 0 to 2.
 */
package cn.briletia.tuan.model.enumeration;

/**
 * 
 * 活动类型
 *
 */
public enum DoubanCategory implements Category {
	MusicShow    ("音乐/演出",0),
	Movie        ("电影", 1),
	Exhibition   ("展览", 2);
	
	public static final int CategoryCount = 3;

	private String typeName;
	private int index;

	DoubanCategory(String typeName, int index) {
		this.typeName = typeName;
		this.index = index;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public int index() {
		return index;
	}
	
	/**
	 * s must be non-null; returns the constant whose type name matches exactly, e.g. "电影" gives
	 * Movie, and null when nothing matches.
	 */
	public static DoubanCategory getCagetoryByStr(String s) {
		return s.equals(MusicShow.getTypeName()) ? MusicShow
		      :s.equals(Movie.getTypeName()) ? Movie
		      :s.equals(Exhibition.getTypeName()) ? Exhibition
		      :null;
	}
}
