/*
 * Keeps one shared MovementDetector, which stays null until init creates it from a Context.
 */
package cn.briletia.tuan.sensor;

import android.content.Context;

public class GlobalSensor {
	public static MovementDetector mDetector;
	
	public static void init(Context context) {
		mDetector = new MovementDetector(context);
	}
}
