/*
 * Lists the cinemas showing one movie, one row each, with the cinema's name, its distance and its
 * schedule for that movie. In the schedule string, the text around each '-' is drawn in grey with
 * a ForegroundColorSpan. The cinema list is taken from the movie once, in the constructor.
 */
package cn.briletia.tuan.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MTimeActivity;
import cn.briletia.tuan.model.MTimeCinema;

import java.util.List;

public class MTimeScheduleAdapter extends BaseAdapter {
	private List<MTimeCinema> list;
	private Activity context;
	private MTimeActivity ma;

	public MTimeScheduleAdapter(Activity context, MTimeActivity ma) {
		this.context = context;
		// Held as given; if the movie later returns a different list, this adapter does not see
		// it.
		this.list = ma.getCinemaList();
		this.ma = ma;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < getCount() ? list.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the cinema object's hashCode.
		return getItem(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.listitem_schedule, null);
		}
		final MTimeCinema mt = list.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_1);
		TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_2);
		TextView tvSchedule = (TextView) convertView.findViewById(R.id.tv_3);

		tvName.setText(mt.getCinemaName());
		tvDistance.setText(mt.getDistanceStr());

		String str = mt.getSheduleStr(ma.getMovieId());

		SpannableString ss = new SpannableString(str);

		// grey out the text around each '-' in the schedule
		int index = str.indexOf('-');
		while (index != -1) {
			// The span covers two characters before the dash, the dash and three after it. A dash
			// at 5 colours 3 to 9. setSpan requires this range to lie inside the string.
			ss.setSpan(new ForegroundColorSpan(Color.GRAY), index - 2,
					index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			String t = str.substring(index + 1, str.length());
			if (t.indexOf('-') == -1) {
				break;
			}
			// t starts just after the current dash, so a match at k in t is at k + index + 1 in
			// str. For example, with index 5 and k 11, the next dash is at 17.
			index = t.indexOf('-') + index + 1;
		}
		tvSchedule.setText(ss);

		return convertView;
	}
}
