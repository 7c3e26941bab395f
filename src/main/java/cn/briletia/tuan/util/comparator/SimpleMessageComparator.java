/*
 * Orders messages by time, oldest first, returning 0 only when the two messages are equal.
 */
package cn.briletia.tuan.util.comparator;

import cn.briletia.tuan.model.SimpleMessage;

import java.util.Comparator;

public class SimpleMessageComparator implements Comparator<SimpleMessage> {

	@Override
	public int compare(SimpleMessage o1, SimpleMessage o2) {
		return o1.equals(o2) ? 0 : o1.getTime().compareTo(o2.getTime()) > 0 ? 1 : -1;
	}

}
