package cn.briletia.tuan.activity.map;

import android.graphics.drawable.Drawable;

import cn.briletia.tuan.util.GlobalValue;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

/**
 * The app's markers; each item sets its own marker from getDrawable.
 */
public abstract class MyItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	public MyItemizedOverlay(Drawable defaultMarker) {
		super(defaultMarker);
	}

	/**
	 * A marker whose bottom centre marks the point.
	 */
	public static Drawable getDrawable(int resId) {
		return boundCenterBottom(GlobalValue.getContext().getResources().getDrawable(resId));
	}
}
