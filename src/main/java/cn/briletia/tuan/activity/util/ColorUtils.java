/*
 * Maps each MAType constant to one of five colours read once from resources when the class first
 * loads, and maps any other constant to 0.
 */
package cn.briletia.tuan.activity.util;

import android.content.res.Resources;

import cn.briletia.tuan.R;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.util.GlobalValue;

public class ColorUtils {
	private static int myBlue, myOrange, myPurple, myPink, myGreen;
	static{
		// Loading in the static initializer means GlobalValue.getContext() must already return a
		// usable context the first time this class is touched.
		Resources res = GlobalValue.getContext().getResources();
		myBlue = res.getColor(R.color.my_blue);
		myGreen = res.getColor(R.color.my_green);
		myPink = res.getColor(R.color.my_pink);
		myPurple = res.getColor(R.color.my_purple);
		myOrange = res.getColor(R.color.my_orange);
	}
	public static int getColorFromMAType(MAType type) {
		int color ;
		// Switching on a null type throws NullPointerException before any case is checked.
		switch (type) {
		case MTime:
			color = myGreen;
			break;
		case Damai:
			color = myBlue;
			break;
		case Dianpin:
			color = myPink;
			break;
		case GroupOn:
			color = myPurple;
			break;
		case Douban:
			color = myOrange;
			break;
		default:
			color = 0;
			break;
		}
		return color;
	}
}
