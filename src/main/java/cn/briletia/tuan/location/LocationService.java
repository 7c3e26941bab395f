/*
 * Restores the last run's fix from preferences, publishes it through GlobalValue, then sends the
 * phone's newest known fix to the server on a GetLocationThread. It also starts a Wi-Fi scan, and
 * each scan-results broadcast calls locate again until unRegisterWifiReceiver is called.
 */
package cn.briletia.tuan.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import cn.briletia.tuan.model.json.JSONParser;
import cn.briletia.tuan.net.ServerApi;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.thread.GetLocationThread;
import cn.briletia.tuan.util.GlobalValue;

import org.json.JSONObject;

/**
 * Locates the phone: the fix of the last run is restored at once, then the server is asked with
 * the phone's own fix, again after each Wi-Fi scan.
 */
public class LocationService {
	private Context context;
	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			locate();
		}
	};

	public LocationService(Context context) {
		this.context = context;
		Location last = null;
		try {
			// The preference holds a QueryPosition server reply. A missing, unreadable or
			// unparsable value leaves last null, so EMPTY_LOCATION is published. toCache marks the
			// fix TYPE_CACHE, so isValid reports false for it.
			last = ((Location) JSONParser.parseWithCodeMessage(ServerApi.QueryPosition,
					PropertyArray.readPreference("pre_key_last_location"))).toCache();
		} catch (Exception e) {
		}
		GlobalValue.setmLocation(last != null ? last : Location.EMPTY_LOCATION);
		// The receiver is registered before startScan, so the results broadcast of that scan
		// reaches locate.
		context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		locate();
		try {
			((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).startScan();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the newest fix the phone has, from any provider.
	 */
	private void locate() {
		android.location.Location best = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers. A missing location permission
			// throws SecurityException, which leaves best null.
			for (String provider : lm.getProviders(true)) {
				android.location.Location l = lm.getLastKnownLocation(provider);
				// Chooses the most recent fix by time, whatever its accuracy.
				if (l != null && (best == null || l.getTime() > best.getTime()))
					best = l;
			}
		} catch (SecurityException e) {
		}
		try {
			JSONObject param = new JSONObject();
			// With no fix the request is still sent, as an empty JSON object "{}".
			if (best != null) {
				param.put("lat", best.getLatitude());
				param.put("lng", best.getLongitude());
				// Accuracy in metres, truncated to an int.
				param.put("accuracy", (int) best.getAccuracy());
			}
			new GetLocationThread(param.toString()).start();
		} catch (Exception e) {
		}
	}

	public void unRegisterWifiReceiver() {
		context.unregisterReceiver(wifiReceiver);
	}
}
