/*
 * Orders statuses by last time, newest first, by negating the date comparison; equal statuses
 * compare as 0.
 */
package cn.briletia.tuan.util.comparator;

import cn.briletia.tuan.model.StatusWithProfile;

import java.util.Comparator;

public class StatusLastTimeComparator implements Comparator<StatusWithProfile> {

	@Override
	public int compare(StatusWithProfile object1, StatusWithProfile object2) {
		return object1.equals(object2) ? 0 : -1 * object1.getLastTime().compareTo(object2.getLastTime());
	}

}
