/*
 * ArrayList that also tracks the page number to request next from a paged source. It adds only
 * items it does not already contain, and it advances the page number only when a page brought
 * something new. clear() empties the list and resets the page number to the start page.
 */
package cn.briletia.tuan.util;

import java.util.ArrayList;
import java.util.List;

public class MList<A> extends ArrayList<A> {

	private static final long serialVersionUID = -9158485785071663106L;
	private int defaultStartPage;
	private int pageNum;
	private int defaultPageCount;
	public MList(int defaultStartPage) {
		this(defaultStartPage, GlobalValue.defaultPageCount);
	}
	public MList(int defaultStartPage, int defaultPageCount) {
		super();
		this.defaultStartPage = defaultStartPage;
		this.defaultPageCount = defaultPageCount;
		pageNum = defaultStartPage;
	}
	
	public int getPage() {
		return pageNum;
	}
	public int getDefaultStartPage() {
		return defaultStartPage;
	}
	public int getDefaultPageCount() {
		return defaultPageCount;
	}
	@Override
	public void clear() {
		super.clear();
		pageNum = defaultStartPage;
	}
	
	/**
	 * Duplicates are found with contains, so matching uses equals and costs a scan per item. A
	 * null page counts as a page with nothing new. Return codes: 16 means nothing new and the list
	 * is empty, 15 means nothing new but older items exist, 2 means new items arrived on a page
	 * shorter than defaultPageCount, and 1 means a normal full update. Example: with
	 * defaultPageCount 20, a page of 7 items with at least one new item advances the page and
	 * returns 2.
	 */
	public int addNewPageList(List<A> newL) {
		boolean res = false;
		if (newL != null) {
			for (A item : newL) {
				if (!contains(item)) {
					res = true;
					add(item);
				}
			}
		}
		if (res) {
			pageNum++;
		}
		return !res && size() == 0 ? 16 				// 没更新到内容也没有之前的
				: !res ? 15								// 没更新到内容但是有之前的
				: newL.size() < defaultPageCount ? 2	// 更新到了内容且也不多只有一次
				: 1;									// 一般更新 
	}

}
