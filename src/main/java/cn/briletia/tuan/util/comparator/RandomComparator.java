package cn.briletia.tuan.util.comparator;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

public class RandomComparator implements Comparator<Object> {

	private Map<Object, Double> keys = new IdentityHashMap<Object, Double>();

	@Override
	public int compare(Object o1, Object o2) {
		// Each object draws one random key the first time it is compared, so the order is
		// arbitrary but the same within one sort, as the sort requires.
		return key(o1).compareTo(key(o2));
	}

	private Double key(Object o) {
		Double key = keys.get(o);
		if (key == null) {
			key = Math.random();
			keys.put(o, key);
		}
		return key;
	}

}
