/*
 * Loads the bundled greeting texts once into static maps and builds the kind tree from them. Each
 * header line "#group,kind,full name" starts a new text list for that kind, and the non-empty
 * lines after it fill that list. getTypes, getFullName and getDataList only see data once init has
 * run; before that they give null, null and an empty list.
 */
package cn.briletia.tuan.activity.newyear;

import android.content.Context;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The greeting texts that ship with the app (raw/ny_msgs): a line "#group,kind,full name" starts
 * the texts of a kind; a kind named like its group has no kinds of its own.
 */
public class NYMsgs {
	private static Map<String, String> fullNames = new LinkedHashMap<String, String>();
	private static Map<String, List<String>> texts = new LinkedHashMap<String, List<String>>();
	private static NYTypes types;

	public static synchronized void init(Context context) {
		// types is assigned last, so a non-null value means loading finished and later calls
		// return at once.
		if (types != null)
			return;
		Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(
					R.raw.ny_msgs), "UTF-8"));
			List<String> cur = null;
			String line;
			while ((line = r.readLine()) != null) {
				if (line.startsWith("#")) {
					String[] s = line.substring(1).split(",");
					// Groups keep first-seen order; a header "#A,A,..." gives group A its texts
					// but adds no child.
					if (!groups.containsKey(s[0]))
						groups.put(s[0], new ArrayList<String>());
					if (!s[1].equals(s[0]))
						groups.get(s[0]).add(s[1]);
					fullNames.put(s[1], s[2]);
					// A repeated kind replaces its earlier list, and lines before the first header
					// have no list, so they are skipped.
					texts.put(s[1], cur = new ArrayList<String>());
				} else if (line.length() > 0 && cur != null) {
					cur.add(line);
				}
			}
			r.close();
		} catch (IOException e) {
		}
		// A read failure is swallowed, and the tree is still built from whatever lines were read.
		String[][] children = new String[groups.size()][];
		int i = 0;
		for (List<String> c : groups.values())
			children[i++] = c.toArray(new String[0]);
		types = new NYTypes(groups.keySet().toArray(new String[0]), children);
	}

	public static ExpandListChoiceActivity.ExpandListData<Property, Property> getTypes() {
		return types;
	}

	public static String getFullName(String type) {
		return fullNames.get(type);
	}

	public static List<String> getDataList(String type) {
		return texts.containsKey(type) ? texts.get(type) : new ArrayList<String>();
	}
}
