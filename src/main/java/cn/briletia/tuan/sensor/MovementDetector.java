/*
 * Reads accelerometer events and turns a sideways swing of the device into a Left or Right move
 * callback. The first axis value of each event is queued. Once ten samples exist, the last two
 * must have settled inside the Fit band, and the newest strong reading among the last five decides
 * the direction. Attempts closer together than MinMoveInterval are dropped, and
 * unRegisterListenner stops the sensor feed.
 */
package cn.briletia.tuan.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.briletia.tuan.log.LogTag;
import cn.briletia.tuan.log.LogUtils;
import cn.briletia.tuan.util.QueueArray;

import java.util.Date;
import java.util.List;

public class MovementDetector implements SensorEventListener {
	private static final int StableLimit = 2;
	private static final int maxListSize = 100;
	private int MinMoveInterval = 1000;
	private OnMoveListener onMoveListener;
	private SensorManager sensorManager;
	private QueueArray<Float> qArray;
	private long lastDate;

	public MovementDetector(Context context) {
		sensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensorList = sensorManager
				.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer the listener is never registered and qArray stays null, so no
		// events arrive.
		if (sensorList.size() == 0) {
			LogUtils.Logd(LogTag.SENSOR, "GSensor is not available");
			return;
		}
		Sensor sensor = sensorList.get(0);
		sensorManager.registerListener(this, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		qArray = new QueueArray<Float>(maxListSize, true);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		if (values.length != 3)
			return;
		qArray.enqueue(values[0]);
		if (qArray.getSize() >= StableLimit + 8) {
			if (!isStable())
				return;
			int len = qArray.getSize();
			float max = 0;
			
			// look for a strong swing among the last five samples
			int start = len - 5;
			if (start < 0)
				start = 0;
			for (int i = start; i < len; i++) {
				float a = qArray.getAt(i);
				
				// A later strong sample replaces an earlier one, and weaker samples leave max at
				// 0.
				if (Math.abs(a) > 3.5)
					max = a;
			}
			if (onMoveListener != null) {
				long curDate = new Date().getTime();
				// The time is refreshed even when neither direction fires below, so any settled
				// check starts a new one-second window.
				if (curDate - lastDate < MinMoveInterval)
					return;
				lastDate = new Date().getTime();
				// Readings above 3.5 mean Left and readings below -3.5 mean Right; a max of 0
				// reports nothing.
				if (max > RType.HighRange.l)
					onMoveListener.onMove(MoveType.Left);
				else if (max < RType.LowRange.h)
					onMoveListener.onMove(MoveType.Right);
			}
		}
	}

	public boolean isStable() {
		int len = qArray.getSize();
		// Checks at most the last StableLimit samples, stopping early if the queue is shorter.
		for (int i = len - 1; i >= len - StableLimit && i >= 0; i--) {
			float a = qArray.getAt(i);
			if (a >= RType.Fit.l && a <= RType.Fit.h)
				continue;
			return false;
		}
		return true;
	}

	public void setOnMoveListenner(OnMoveListener onMoveListener) {
		this.onMoveListener = onMoveListener;
	}

	public void unRegisterListenner() {
		sensorManager.unregisterListener(this);
	}

	public static enum MoveType {
		Left, Right
	}

	public static interface OnMoveListener {
		void onMove(MoveType type);
	}

	static enum RType {
		Fit(-1f, 1f), HighRange(3.5f, 100f), LowRange(-100f, -3.5f);
		public float l, h;

		RType(float l, float h) {
			this.h = h;
			this.l = l;
		}
	}
}
