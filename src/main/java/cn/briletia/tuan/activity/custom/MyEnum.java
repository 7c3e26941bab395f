package cn.briletia.tuan.activity.custom;

/**
 * An attribute value named by a word; each kind maps its words to a number.
 */
public abstract class MyEnum {
	private Integer v;

	public MyEnum(String s) {
		v = getValue(s);
	}

	protected abstract Integer getValue(String s);

	/**
	 * 0 for an unknown word.
	 */
	public int getV() {
		return v == null ? 0 : v;
	}
}
