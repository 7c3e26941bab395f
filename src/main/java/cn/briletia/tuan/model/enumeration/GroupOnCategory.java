/*
 * Group-buy tabs with labels and indexes 0 to 2; only List carries a ListParams, while Local and
 * Recommend return null from getParams.
 */
package cn.briletia.tuan.model.enumeration;

public enum GroupOnCategory implements Category {

	/**
	 * Declared first so the List constant can build its inner ListParams through Instance.new.
	 */
	Instance  (-1, "", null),

	List      (0, "团购大全", Instance.new ListParams()),
	Local     (1, "附近团购", null),
	Recommend (2, "团购精品", null);

	public static final int CategoryCount = 3;
	
	int index;
	Params param;
	String str;

	GroupOnCategory(int index, String str, Params param) {
		this.index = index;
		this.param = param;
		this.str = str;
	}

	@Override
	public int index() {
		return index;
	}
	
	public String str() {
		return str;
	}

	public Params getParams() {
		return param;
	}

	//Param
	public abstract class Params{
		public abstract boolean isInited();
		public abstract void clear();
	}

	public class ListParams extends Params {

		/**
		 * -1 marks a field as unset; isInited is true only once both type and order differ from
		 * -1.
		 */
		public int type = -1;
		public int order = -1;

		@Override
		public void clear() {
			type = -1;
			order = -1;
		}

		@Override
		public boolean isInited() {
			return type != -1 && order != -1;
		}
	}
}
