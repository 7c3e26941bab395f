package cn.briletia.tuan.activity.custom;

import cn.briletia.tuan.property.MyPair;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen to open with its extras: "activity.SlideMTimeActivity?extra_id=7&amp;extra_source=1".
 * The class is named from the app's package or in full; a number becomes an Integer extra, other
 * values String extras.
 */
public class IntentUrl {
	private String className;
	private List<MyPair<String, Object>> paras = new ArrayList<MyPair<String, Object>>();

	public IntentUrl(String url) {
		int q = url.indexOf('?');
		className = q < 0 ? url : url.substring(0, q);
		if (q >= 0) {
			for (String kv : url.substring(q + 1).split("&")) {
				int e = kv.indexOf('=');
				if (e < 0)
					continue;
				String value = kv.substring(e + 1);
				paras.add(new MyPair<String, Object>(kv.substring(0, e), value.matches("-?\\d+") ? (Object) Integer
						.valueOf(value) : value));
			}
		}
	}

	/**
	 * Null when no such class exists.
	 */
	public Class<?> getIntentClass() {
		for (String name : new String[] { "cn.briletia.tuan." + className, className }) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}

	public List<MyPair<String, Object>> getParas() {
		return paras;
	}
}
