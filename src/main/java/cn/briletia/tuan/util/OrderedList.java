/*
 * ArrayList kept in ascending comparator order by its add(T) override. That override
 * binary-searches for the insertion point and rejects any element that compares equal to one
 * already present. Inherited methods that insert by index or in bulk are not overridden here, so
 * they do not keep the order.
 */
package cn.briletia.tuan.util;

import java.util.ArrayList;
import java.util.Comparator;

public class OrderedList<T> extends ArrayList<T> {


	private static final long serialVersionUID = 6042257577267157249L;
	private Comparator<T> comparetor;
	
	public OrderedList(Comparator<T> comparetor) {
		super();
		this.comparetor = comparetor;
	}

	@Override
	public boolean add(T t) {
		int count = size();
		int beg = 0, end = count - 1;
		// An empty list or an element smaller than the head goes first, and one larger than the
		// tail is appended. An element equal to the head or the tail is rejected.
		if (count == 0 || comparetor.compare(t, get(beg)) < 0) {			// 表内没有或是在表头小
			add(0, t);
			return true;
		} else if (comparetor.compare(t, get(end)) > 0) {					// 表外尾部大
			add(count, t);
			return true;
		} else if (comparetor.compare(t, get(beg)) == 0) {					// 同表头
			return false;
		} else if (comparetor.compare(t, get(end)) == 0) {					// 同表尾
			return false;
		}
		// Invariant: get(beg) < t < get(end). The range narrows until beg and end are neighbours,
		// and t goes between them. Example with [10, 20, 30, 40] and t = 25: mid 1 (20) moves beg
		// to 1, mid 2 (30) moves end to 2, and t is inserted at index 2.
		while (beg + 1 < end) {
			int mid = (beg + end) / 2;
			int flag = comparetor.compare(t, get(mid));
			if (flag == 0) {				// 某段中有相同值
				return false;
			} else if (flag > 0) {
				beg = mid;
			} else {
				end = mid;
			}
		}
		add(beg + 1, t);
		return true;
	}

}
