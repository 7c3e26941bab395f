/*
 * Supplies the walking-distance choices as a one-level list. The constructor pairs each label with
 * the number at the same index into a Distance, and the list methods serve these as groups with no
 * children.
 */
package cn.briletia.tuan.property.dianping;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

import java.util.ArrayList;
import java.util.List;

public class Distances implements
		ExpandListChoiceActivity.ExpandListData<Property, Property> {
	private static final long serialVersionUID = 1L;
	private ArrayList<Property> list = new ArrayList<Property>();
	private static String[] names = { "步行5分钟", "步行10分钟", "步行20分钟" };
	/**
	 * Matched to names by position, so index 1 pairs the second label with 1000. The loop runs
	 * over names.length, so a names array longer than this one would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Integer[] values = { 500, 1000, 2000, };

	public Distances() {
		int len = names.length;
		for (int i = 0; i < len; i++) {
			list.add(new Distance(names[i], values[i]));
		}
	}

	public Property getChildren(int groupIndex, int childIndex) {
		return list.get(groupIndex);
	}

	public int getChildrenCount(int groupIndex) {
		return 0;
	}

	public Property getGroup(int groupIndex) {
		return list.get(groupIndex);
	}

	public int getGroupCount() {
		return list.size();
	}

	/**
	 * Returns the backing list itself, so changes made by a caller show up in the groups.
	 */
	public List<Property> getGroupList() {
		return list;
	}
}
