/*
 * Wraps an MActivity as a map overlay item placed at its location and titled with its name, with
 * an empty snippet. The marker image is picked by the index of the activity's source from a small
 * table of drawables that each item fills in lazily on its first lookup.
 */
package cn.briletia.tuan.activity.map;

import android.graphics.drawable.Drawable;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.MAType;

import com.google.android.maps.OverlayItem;

public class MActivityItem extends OverlayItem {
	private MActivity ma;
	private Drawable[] markers;
	public MActivityItem(MActivity ma){
		super(MapUtils.getGeoPoint(ma.getLocation()), ma.getName(),"");
		// The marker is set from the constructor argument, so it does not depend on the field
		// assigned just below.
		super.setMarker(getMActivityMaker(ma.getSource().getIndex()));
		this.ma = ma;
	}
	
	public MActivity getMActivity(){
		return this.ma;
	}
	
	/**
	 * Slots 0 to 4 are filled and the array is sized by MAType.CategoryCount; slots 1 and 4 share
	 * the loc_show image. For example, a source index of 3 gives loc_tuan.
	 */
	private Drawable getMActivityMaker(int index){
		if(markers == null){
			markers = new Drawable[MAType.CategoryCount];
			markers[0] = MyItemizedOverlay.getDrawable(R.drawable.loc_movie);
			markers[1] = MyItemizedOverlay.getDrawable(R.drawable.loc_show);
			markers[2] = MyItemizedOverlay.getDrawable(R.drawable.loc_shop);
			markers[3] = MyItemizedOverlay.getDrawable(R.drawable.loc_tuan);
			markers[4] = MyItemizedOverlay.getDrawable(R.drawable.loc_show);
		}
		return markers[index];
	}
	
	public Drawable getMarker(){
		return super.getMarker(2);
	}
}
