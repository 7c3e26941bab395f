/*
 * Shows an ExpandListData passed as extra_data in a two-level list whose labels are the toString
 * of each group and child. A tap on a child, or on a group with no children, ends the screen with
 * RESULT_OK, the group index, the child index and the chosen value. A group that has children just
 * expands or collapses. The title comes from extra_title when the layout has a title view.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.briletia.tuan.R;

/**
 * Picks one choice of extra_data: a child, or a group that has none. The result holds the group
 * and child index (-1 for a group) and the choice itself.
 */
public class ExpandListChoiceActivity extends BaseActivity {
	public static final String EXTRA_DATA = "extra_data";
	public static final String EXTRA_TITLE = "extra_title";
	public static final String RESULT_EXTRA_GROUP_ID = "result_extra_group_id";
	public static final String RESULT_EXTRA_CHILD_ID = "result_extra_child_id";
	public static final String RESULT_EXTRA_DATA = "result_extra_data";
	private static final String NAME = "name";
	/**
	 * Read once in onCreate and kept for the click listeners, which look up counts and values by
	 * the clicked indices.
	 */
	private ExpandListData<?, ?> data;

	/**
	 * Choices in groups of children.
	 */
	public interface ExpandListData<G, C> extends Serializable {
		/**
		 * For childIndex -1 an implementation has to return the group's own choice, since choose
		 * passes -1 for a childless group.
		 */
		C getChildren(int groupIndex, int childIndex);

		int getChildrenCount(int groupIndex);

		G getGroup(int groupIndex);

		int getGroupCount();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data = (ExpandListData<?, ?>) getIntent().getSerializableExtra(EXTRA_DATA);
		if (tvTitle != null)
			tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
		// groups and children are built in the same order, so children.get(g) lists the rows under
		// groups.get(g).
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (int g = 0; g < data.getGroupCount(); g++) {
			groups.add(item(data.getGroup(g)));
			List<Map<String, String>> c = new ArrayList<Map<String, String>>();
			for (int i = 0; i < data.getChildrenCount(g); i++)
				c.add(item(data.getChildren(g, i)));
			children.add(c);
		}
		ExpandableListView listview = (ExpandableListView) findViewById(R.id.ex_listview);
		listview.setAdapter(new SimpleExpandableListAdapter(this, groups,
				android.R.layout.simple_expandable_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 },
				children, android.R.layout.simple_list_item_1, new String[] { NAME }, new int[] { android.R.id.text1 }));
		listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			// Returning false lets the list handle the tap and expand the group; returning true
			// consumes it, since the screen is already finishing.
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// A group with children only opens.
				if (data.getChildrenCount(groupPosition) > 0)
					return false;
				choose(groupPosition, -1);
				return true;
			}
		});
		listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				choose(groupPosition, childPosition);
				return true;
			}
		});
	}

	/**
	 * Wraps one value as a row map under NAME, the key that both adapter levels bind to text1; a
	 * null value throws here.
	 */
	private static Map<String, String> item(Object o) {
		Map<String, String> m = new HashMap<String, String>();
		m.put(NAME, o.toString());
		return m;
	}

	/**
	 * Example: a tap on the third child of group 1 returns group 1, child 2 and getChildren(1, 2).
	 * The value must be Serializable, or the cast throws.
	 */
	private void choose(int group, int child) {
		Intent i = new Intent();
		i.putExtra(RESULT_EXTRA_GROUP_ID, group);
		i.putExtra(RESULT_EXTRA_CHILD_ID, child);
		i.putExtra(RESULT_EXTRA_DATA, (Serializable) data.getChildren(group, child));
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	protected int getLayout() {
		return R.layout.expand_list_choice_activity;
	}
}
