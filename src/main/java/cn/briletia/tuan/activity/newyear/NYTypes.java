package cn.briletia.tuan.activity.newyear;

import cn.briletia.tuan.activity.ExpandListChoiceActivity;
import cn.briletia.tuan.property.Property;

/**
 * Kinds of greetings: groups of named kinds, some with kinds of their own. A group's child -1, or
 * any child of a group that has none, is the group itself.
 */
public class NYTypes implements ExpandListChoiceActivity.ExpandListData<Property, Property> {
	private static final long serialVersionUID = 1L;
	private String[] groups;
	private String[][] children;

	public NYTypes(String[] groups, String[][] children) {
		this.groups = groups;
		this.children = children;
	}

	public Property getChildren(int groupIndex, int childIndex) {
		String[] c = children[groupIndex];
		return new NYType(childIndex >= 0 && childIndex < c.length ? c[childIndex] : groups[groupIndex]);
	}

	public int getChildrenCount(int groupIndex) {
		return children[groupIndex].length;
	}

	public Property getGroup(int groupIndex) {
		return new NYType(groups[groupIndex]);
	}

	public int getGroupCount() {
		return groups.length;
	}

	static class NYType implements Property {
		private static final long serialVersionUID = 1L;
		private String name;

		NYType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
