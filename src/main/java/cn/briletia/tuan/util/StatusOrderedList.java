/*
 * OrderedList of statuses, ordered by default with StatusLastTimeComparator. It can look a status
 * up by creation time with a binary search or by id with a linear scan. Its add removes any equal
 * status first, so a newer copy replaces the old one instead of being rejected.
 */
package cn.briletia.tuan.util;

import cn.briletia.tuan.model.StatusWithProfile;
import cn.briletia.tuan.util.comparator.StatusLastTimeComparator;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class StatusOrderedList extends OrderedList<StatusWithProfile> {

	public StatusOrderedList() {
		super(new StatusLastTimeComparator());
	}

	public StatusOrderedList(Comparator<StatusWithProfile> com) {
		super(com);
	}

	/**
	 * The binary search assumes entries run from newest to oldest creation time. A date later than
	 * the first entry or earlier than the last one returns null at once.
	 */
	public StatusWithProfile findByDatetime(Date d) {
		int count = size();
		int beg = 0, end = count - 1;
		if (count == 0 || d.compareTo(get(beg).getCreateTime()) > 0) {		// 表内没有或在表头之外
			return null;
		} else if (d.compareTo(get(end).getCreateTime()) < 0) {				// 在表尾之外
			return null;
		}
		// The range narrows to two neighbouring entries, and both are then checked for an exact
		// match. Example with times [50, 40, 30, 20] and d = 35: mid 1 (40) moves beg to 1, mid 2
		// (30) moves end to 2, neither matches, and the result is null.
		while (beg + 1 < end) {
			int mid = (beg + end) / 2;
			int flag = d.compareTo(get(mid).getCreateTime());
			if (flag == 0) {				// 某段中有相同值
				return get(mid);
			} else if (flag < 0) {
				beg = mid;
			} else {
				end = mid;
			}
		}
		if (d.compareTo(get(beg).getCreateTime()) == 0) {
			return get(beg);
		} else if (d.compareTo(get(end).getCreateTime()) == 0) {
			return get(end);
		} else {
			return null;
		}
	}
	/**
	 * Linear scan that returns the first status whose id equals id; each stored status id must be
	 * non-null.
	 */
	public StatusWithProfile findById(String id) {
		Iterator<StatusWithProfile> iterator = iterator();
		while (iterator.hasNext()) {
			StatusWithProfile s = iterator.next();
			if (s.getStatusId().equals(id)) {
				return s;
			}
		}
		return null;
	}

	@Override
	public boolean add(StatusWithProfile t) {
		// remove drops the first element equal to t, using equals. super.add then places t by the
		// comparator, and it can still return false if a different status compares equal.
		remove(t);
		return super.add(t);
	}

}
