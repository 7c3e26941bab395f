package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list its owner refills in place. Tasks add to such lists on their own thread, so the
 * row count shown changes only when the adapter is notified, as a ListView requires. The
 * constructor only keeps its arguments, since it may run before the activity is attached.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
	protected Activity context;
	protected List<T> list;
	private int count;

	public ListBaseAdapter(Activity context, List<T> list) {
		this.context = context;
		this.list = list;
		count = list.size();
	}

	@Override
	public void notifyDataSetChanged() {
		count = list.size();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < count ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The recycled row, or a new one of the layout.
	 */
	protected View row(View convertView, int layout) {
		return convertView != null ? convertView : context.getLayoutInflater().inflate(layout, null);
	}
}
