package cn.briletia.tuan.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.loc.CityArea;
import cn.briletia.tuan.util.GlobalValue;

/**
 * A section's list screen. Its menu switches the city; a new city empties every list, so each
 * screen reloads when it starts again.
 */
public abstract class FrontBaseActivity extends BaseActivity {
	private static final int MENU_ID_SWITCH_CITY = Menu.FIRST;
	protected static final int REQUEST_SWITCH_CITY = 10;

	/**
	 * Null for a screen of no source.
	 */
	protected abstract MAType getMAType();

	/**
	 * Until the covered cities are known every city counts as available.
	 */
	protected boolean isCurCityAvailable() {
		CityArea city = GlobalValue.getmSelectedCity();
		return getMAType() == null || !PropertyArray.isReadyCoverdCities() || city.isAvailable(getMAType());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_SWITCH_CITY, 0, "切换城市").setIcon(android.R.drawable.ic_menu_add);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (item.getItemId() == MENU_ID_SWITCH_CITY) {
			Intent intent = new Intent(this, SwitchCityActivity.class);
			intent.putExtra(SwitchCityActivity.EXTRA_MATYPE, getMAType());
			startActivityForResult(intent, REQUEST_SWITCH_CITY);
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SWITCH_CITY && resultCode == RESULT_OK)
			GlobalValue.clearAllMActivities();
	}
}
