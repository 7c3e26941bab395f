/*
 * Two feed tabs, Mine at index 0 and Friends at index 1, implementing Category; str and toString
 * both return the label.
 */
package cn.briletia.tuan.model.enumeration;

public enum FeedCategory implements Category {

	Mine        ("", 0),
	Friends     ("", 1);

	public static final int CategoryCount = 2;
	
	private String label;
	private int index;

	FeedCategory(String label, int index) {
		this.label = label;
		this.index = index;
	}

	public String str() {
		return label;
	}

	public int index() {
		return index;
	}

	@Override
	public String toString() {
		return str();
	}
}
