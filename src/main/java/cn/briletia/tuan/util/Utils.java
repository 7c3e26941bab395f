/*
 * Small static helpers: a string check and a routine that sizes a ListView.
 */
package cn.briletia.tuan.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class Utils {

	/**
	 * True only for a non-null string of at least one character; null and "" both give false.
	 */
	public static boolean notNullAndEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * Sizes the list to show all its rows, for a list inside a dialog or a scroll view.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so n rows add n - 1 divider heights; for example, three
		// rows of 50 with a divider of 2 give 150 + 4 = 154.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
