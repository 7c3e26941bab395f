package cn.briletia.tuan.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.briletia.tuan.R;
import cn.briletia.tuan.activity.MATypesActivity;
import cn.briletia.tuan.activity.ProfileActivity;
import cn.briletia.tuan.activity.StatusFriendsActivity;
import cn.briletia.tuan.activity.StatusNearbyActivity;
import cn.briletia.tuan.activity.TabEmptyActivity;
import cn.briletia.tuan.activity.map.MapNearbyActivity;
import cn.briletia.tuan.util.GlobalValue;

/**
 * The bottom bar of the main screens, one button a tab, with the new-event badge tv_new_msg.
 * Tabs 2 to 4 need the user's profile; until it is loaded they open TabEmptyActivity.
 */
public class BottomTabs extends RelativeLayout implements View.OnClickListener {
	private static final Class<?>[] tabActivities = { MATypesActivity.class, MapNearbyActivity.class,
			StatusFriendsActivity.class, StatusNearbyActivity.class, ProfileActivity.class };
	private static final int[] buttonIds = { R.id.rb_home, R.id.rb_map, R.id.rb_friend, R.id.rb_nearby,
			R.id.rb_profile };
	private static final int FIRST_PROFILE_TAB = 2;
	private RadioButton[] buttons = new RadioButton[buttonIds.length];
	private int index = 0;

	public BottomTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.bottom_tabs, this);
		for (int i = 0; i < buttonIds.length; i++) {
			buttons[i] = (RadioButton) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
	}

	public static Class<?> getTabActivity(int index) {
		return tabActivities[index];
	}

	/**
	 * A class that is no tab leaves the index as it is.
	 */
	public void initIndex(Class<?> activityClass) {
		for (int i = 0; i < tabActivities.length; i++)
			if (tabActivities[i] == activityClass)
				index = i;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void clearAllTab() {
		for (RadioButton b : buttons)
			b.setChecked(false);
	}

	public void setCurrentTab(boolean checked) {
		buttons[index].setChecked(checked);
	}

	public void performCurTab() {
		performTab(index);
	}

	/**
	 * Opens the tab, bringing its screen to the front when it is open already.
	 */
	public void performTab(int index) {
		Intent intent;
		if (index >= FIRST_PROFILE_TAB && !GlobalValue.isMyProfileReady()) {
			intent = new Intent(getContext(), TabEmptyActivity.class);
			intent.putExtra(TabEmptyActivity.EXTRA_INDEX, buttonIds[index]);
		} else {
			intent = new Intent(getContext(), tabActivities[index]);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		getContext().startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < buttonIds.length; i++)
			if (v.getId() == buttonIds[i] && i != index)
				performTab(i);
		clearAllTab();
		setCurrentTab(true);
	}
}
