/*
 * Supplies one cell per greeting picture from a fixed array; each cell is an AsyncImageView that
 * loads the picture's lUrl.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.newyear.NewYearImgs;
import cn.briletia.tuan.view.AsyncImageView;

/**
 * One cell per greeting picture.
 */
public class ImgsAdatper extends BaseAdapter {
	private Activity context;
	private NewYearImgs.NYImg[] data;

	public ImgsAdatper(Activity context, NewYearImgs.NYImg[] data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast below needs listitem_img to have an AsyncImageView as its root.
		if (convertView == null)
			convertView = context.getLayoutInflater().inflate(R.layout.listitem_img, null);
		((AsyncImageView) convertView).setImageUrlAndLoad(data[position].lUrl);
		return convertView;
	}
}
