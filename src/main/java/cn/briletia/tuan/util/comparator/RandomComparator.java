package cn.briletia.tuan.util.comparator;

import java.util.Comparator;

public class RandomComparator implements Comparator<Object> {

	@Override
	public int compare(Object o1, Object o2) {
		// Returns 1 or -1 at random, never 0, so the order is arbitrary.
		return ((Math.random() - 0.5) > 0) ? 1 : -1;
	}

}
