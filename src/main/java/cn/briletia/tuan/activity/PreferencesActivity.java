/*
 * Shows the settings from R.xml.preferences and listens for changes to the default shared
 * preferences while the screen exists.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import cn.briletia.tuan.R;
import cn.briletia.tuan.property.DefaultProperty;
import cn.briletia.tuan.service.QueryNewMessageService;

/**
 * The user's settings, read through DefaultProperty. Switching the new-message service starts or
 * stops it at once.
 */
public class PreferencesActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Registered here and unregistered in onDestroy, so the listener lives only as long as the
		// screen.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	/**
	 * Other keys are ignored; the service's new state is read through DefaultProperty rather than
	 * from prefs.
	 */
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if (DefaultProperty.KEY_NEW_MSG_SERVICE.equals(key)) {
			Intent service = new Intent(this, QueryNewMessageService.class);
			if (DefaultProperty.getNewMsgServiceFlag(this))
				startService(service);
			else
				stopService(service);
		}
	}
}
