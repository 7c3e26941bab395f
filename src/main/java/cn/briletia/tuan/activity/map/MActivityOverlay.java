/*
 * Keeps the activity items for the map in a list that createItem reads by position. Each add
 * resets the last focused index to -1 and calls populate(), so the base overlay reads size() and
 * createItem again and draws the new items. A tap only logs its index and returns true, so the tap
 * is consumed.
 */
package cn.briletia.tuan.activity.map;

import android.graphics.Canvas;

import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;

import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MActivityOverlay extends MyItemizedOverlay<MActivityItem> {
	private List<MActivityItem> items = new ArrayList<MActivityItem>();
	public MActivityOverlay(){
		super(null);
	}
	
	@Override
	protected boolean onTap(int index) {
		// Returning true reports the tap as handled, so nothing else reacts to it.
		LogUtils.Logd(LogTag.DEBUG, "Index:"+index);
		return true;
	}

	@Override
	protected MActivityItem createItem(int i) {
		return items.get(i);
	}
	
	public void addItem(MActivityItem m){
		items.add(m);
		this.setLastFocusedIndex(-1);
		populate();
	}
	
	public void addItem(List<MActivityItem> items){
		this.items.addAll(items);
		this.setLastFocusedIndex(-1);
		populate();
	}
	
	public int size() {
		return items.size();
	}
	
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
	}
}
