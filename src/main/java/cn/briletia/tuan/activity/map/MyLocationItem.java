/*
 * Marks my current position with the loc_mine image and an empty title and snippet.
 * MyLocationOverlay builds it only when a current point exists.
 */
package cn.briletia.tuan.activity.map;

import android.graphics.drawable.Drawable;

import cn.briletia.tuan.R;

import com.google.android.maps.OverlayItem;

public class MyLocationItem extends OverlayItem {
	public MyLocationItem(){
		super(MapUtils.getCurGeoPoint(),"","");
		super.setMarker(MyItemizedOverlay.getDrawable(R.drawable.loc_mine));
	}
	
	public Drawable getMarker(){
		return super.getMarker(2);
	}
}
