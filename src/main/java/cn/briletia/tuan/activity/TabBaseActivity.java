/*
 * Base for the main tab screens: it wires the BottomTabs bar found in initElement, keeps the
 * new-message badge current on each timer tick, and adds options-menu items for switching city and
 * for an alliance list dialog. Switching city starts SwitchCityActivity for a result, and a
 * RESULT_OK there clears GlobalValue's activities in onActivityResult. The back key is intercepted
 * with a quit confirmation whose confirm button returns to Main.
 */
package cn.briletia.tuan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.briletia.tuan.Main;
import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.adapter.AllianceAdapter;
import cn.briletia.tuan.activity.util.IntentUtil;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.BottomTabs;

/**
 * 所有主界面Activity需要继承这个类
 *
 */
public abstract class TabBaseActivity extends BaseActivity {
    
	private TextView tvNewMsg;
	private AlertDialog allianceDialog;
	
	/**
	 * The options menu adds switching the city and the alliances to BaseActivity's items.
	 */
	private static final int MENU_ID_SWITCH_CITY = Menu.FIRST;
	private static final int MENU_ID_ALLIANCES = Menu.FIRST + 5;
	/**
	 * Dialog id handled by onCreateDialog; other ids fall through to BaseActivity.
	 */
	private static final int DIALOG_ALLIANCE = 3;
	
	/**
	 * Request code matched in onActivityResult; protected so subclasses can recognise it too.
	 */
	protected static final int REQUEST_SWITCH_CITY = 10;
	
	protected BottomTabs bottomTabs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(0);
		// The bar picks its tab from the concrete subclass's class.
		bottomTabs.initIndex(this.getClass());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume resets all tabs and then marks the current one again.
		bottomTabs.clearAllTab();
		bottomTabs.setCurrentTab(true);
	}

	@Override
	protected void initElement() {
		super.initElement();
		bottomTabs = (BottomTabs) findViewById(R.id.bottom_tabs);
		if (bottomTabs != null) {
			tvNewMsg = (TextView) bottomTabs.findViewById(R.id.tv_new_msg);
		}
	}

	@Override
	protected void timerProcessing() {
		super.timerProcessing();
		// On each timer tick the badge is shown while GlobalValue reports a new event and hidden
		// otherwise, with the change run through the activity's handler.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (GlobalValue.hasNewEvent()) {
					tvNewMsg.setVisibility(View.VISIBLE);
				} else {
					tvNewMsg.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_ID_SWITCH_CITY, 0, "切换城市").setIcon(android.R.drawable.ic_menu_add);
		menu.add(Menu.NONE, MENU_ID_ALLIANCES, 0, R.string.more_can_see).setIcon(android.R.drawable.ic_menu_more);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ID_SWITCH_CITY:
			Intent intent = new Intent(this, SwitchCityActivity.class);
			// The outcome comes back in onActivityResult under REQUEST_SWITCH_CITY.
			startActivityForResult(intent, REQUEST_SWITCH_CITY);
			break;
		case MENU_ID_ALLIANCES:
			// Removing the old instance builds the dialog anew, with the alliances known now.
			removeDialog(DIALOG_ALLIANCE);
			postShowDialog(DIALOG_ALLIANCE);
			break;
		default:
			break;
		}
		// The super call runs for every item, including the two handled here.
		return super.onMenuItemSelected(featureId, item);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ALLIANCE:
			// Both the adapter and the click listener read PropertyArray.getAlliances, so row
			// which opens the URL of the alliance at that index.
			BaseAdapter adapter = new AllianceAdapter(this,
					PropertyArray.getAlliances());
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					IntentUtil.startWeb(TabBaseActivity.this, 
							PropertyArray.getAlliances().get(which).getUrl());
				}
			};
			allianceDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.more_can_see).setAdapter(adapter,
							listener).create();
			dialog = allianceDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is always consumed here; the app only leaves when the user confirms, and cancel
		// just closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle(R.string.important)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.confirm_quit)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onExit();
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SWITCH_CITY && resultCode == RESULT_OK) {
			// SwitchCityActivity returns RESULT_OK only after storing a new selected city.
			GlobalValue.clearAllMActivities();
		}
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing Main to the front and finishes the activities
	 * above it in the task.
	 */
	private void onExit() {
		Intent intent = new Intent(this, Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
	
}
