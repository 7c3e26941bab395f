/*
 * These Robolectric tests cover settings and background work. Preference switches stop and start
 * the message service and image loading. City switching is tested by search, and a city that lacks
 * the current section is refused. The tests also cover the new-message notification, the end of
 * both polling threads, starting at boot, and logs written and then read back. Screens are reached
 * from App.start through menu items whose ids are offsets from Menu.FIRST. Tests that change the
 * city call App.switchCity back to beijing at their end, because the selected city lives in
 * GlobalValue.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.activity.FrontGroupOnTabHost;
import cn.briletia.tuan.activity.PreferencesActivity;
import cn.briletia.tuan.activity.ProfileActivity;
import cn.briletia.tuan.activity.SwitchCityActivity;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.log.DataLogManager;
import cn.briletia.tuan.log.LogManager;
import cn.briletia.tuan.model.ContactItem;
import cn.briletia.tuan.property.DefaultProperty;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.service.BootReceiver;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.thread.GetHasNewMessageThread;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.AsyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Menu item Menu.FIRST + 7 on the first tab opens the settings screen.
	 */
	private static PreferencesActivity settings() throws Exception {
		Activity tab = App.start();
		tab.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST + 7));
		return App.next(PreferencesActivity.class);
	}

	@Test
	public void settingsTakeEffect() throws Exception {
		PreferencesActivity s = settings();
		// Committing the preference is enough on its own: the settings screen reacts by stopping
		// QueryNewMessageService, which shows up as the next stopped service.
		PreferenceManager.getDefaultSharedPreferences(s).edit().putBoolean(DefaultProperty.KEY_NEW_MSG_SERVICE, false)
				.commit();
		assertEquals(QueryNewMessageService.class.getName(), shadowOf(s).getNextStoppedService().getComponent()
				.getClassName());
		PreferenceManager.getDefaultSharedPreferences(s).edit().putBoolean(DefaultProperty.KEY_IMAGE_SERVICE, false)
				.commit();
		// With image loading off, the view must hold no bitmap even after half a second. A missing
		// drawable passes just as one without a bitmap does.
		AsyncImageView iv = new AsyncImageView(s);
		iv.setImageUrlAndLoad("http://127.0.0.1:8080/static/img/poster.png");
		Thread.sleep(500);
		App.toast();
		android.graphics.drawable.Drawable d = ((android.widget.ImageView) iv.getChildAt(0)).getDrawable();
		assertNull(d == null ? null : ((android.graphics.drawable.BitmapDrawable) d).getBitmap());
		PreferenceManager.getDefaultSharedPreferences(s).edit().putBoolean(DefaultProperty.KEY_NEW_MSG_SERVICE, true)
				.commit();
		assertEquals(QueryNewMessageService.class.getName(), shadowOf(s).getNextStartedService().getComponent()
				.getClassName());
	}

	@Test
	public void switchCityBySearch() throws Exception {
		Activity tab = App.start();
		// Locating the city and loading the covered cities both finish in the background, so up to
		// 20000 ms is allowed.
		App.waitFor("my city", 20000, () -> GlobalValue.getmLocatedCity() != null && PropertyArray.isReadyCoverdCities());
		tab.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST));
		SwitchCityActivity s = App.next(SwitchCityActivity.class);
		assertEquals("北京", ((TextView) s.findViewById(R.id.tv_located_city)).getText().toString());
		ListView list = (ListView) s.findViewById(R.id.listview);
		// The covered cities, the most items first.
		assertEquals(2, list.getAdapter().getCount() - 1);
		EditText search = (EditText) s.findViewById(R.id.et_1);
		// A pinyin prefix and bare initials each narrow the list to one city in row 1.
		search.setText("shangh");
		assertEquals("上海", ((cn.briletia.tuan.property.loc.CityArea) list.getAdapter().getItem(1)).getCity());
		search.setText("cq");
		assertEquals("重庆", ((cn.briletia.tuan.property.loc.CityArea) list.getAdapter().getItem(1)).getCity());
		search.setText("上");
		list.performItemClick(null, 1, 0);
		// Picking a covered city returns RESULT_OK and sets GlobalValue's selected city.
		// App.switchCity then restores beijing for the tests that follow.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("上海", GlobalValue.getmSelectedCity().getCity());
		App.switchCity(tab, "beijing");
	}

	@Test
	public void cityLackingTheSectionIsRefusedAndTheSectionReloads() throws Exception {
		// tv_3 opens the group-on tab host, and its tab 0 shows the recommended deals, ten of them
		// in the starting city.
		App.click(App.start(), R.id.tv_3);
		Activity deals = Tabs.open(App.next(FrontGroupOnTabHost.class), 0);
		App.waitFor("deals", () -> GlobalValue.getMGroupOns(cn.briletia.tuan.model.enumeration.GroupOnCategory.Recommend)
				.size() == 10);
		deals.onMenuItemSelected(0, new RoboMenuItem(android.view.Menu.FIRST));
		SwitchCityActivity s = App.next(SwitchCityActivity.class);
		((EditText) s.findViewById(R.id.et_1)).setText("guangzhou");
		((ListView) s.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		// guangzhou is listed but lacks this section, so choosing it only shows the not-available
		// toast.
		assertEquals(s.getString(R.string.currently_not_available), App.toast());
		((EditText) s.findViewById(R.id.et_1)).setText("shanghai");
		((ListView) s.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		App.switchCity(deals, "shanghai");
		// Returning to the deals screen after the switch reloads the section, which holds one deal
		// for shanghai.
		App.comeBack(deals);
		App.waitFor("Shanghai's deals", () -> GlobalValue.getMGroupOns(
				cn.briletia.tuan.model.enumeration.GroupOnCategory.Recommend).size() == 1);
		App.switchCity(deals, "beijing");
	}

	@Test
	public void notificationOfANewMessageOpensMyProfile() throws Exception {
		App.start();
		int me = GlobalValue.getMyProfile().getId();
		int friend = App.post("friend", "GetProfile").getJSONObject("profile").getInt("user_id");
		App.post("friend", "CreateMessage", "sender", "" + friend, "receivers", "" + me, "message", "在吗");
		// appShowing is cleared before the service starts, so the waiting message is reported
		// through a notification.
		cn.briletia.tuan.activity.BaseActivity.appShowing = false;
		Robolectric.setupService(QueryNewMessageService.class);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		App.waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有1条新信息", shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
	}

	/**
	 * The service's polling ends with it, and the app's own polling ends when it is interrupted
	 * between two polls.
	 */
	@Test
	public void pollingEndsWhenStopped() throws Exception {
		App.start();
		ServiceController<QueryNewMessageService> service = Robolectric.buildService(QueryNewMessageService.class)
				.create();
		// The polling thread is a private field, so reflection reads it before destroy. join then
		// gives it up to 5000 ms to end.
		java.lang.reflect.Field f = QueryNewMessageService.class.getDeclaredField("queryMsgThread");
		f.setAccessible(true);
		Thread polling = (Thread) f.get(service.get());
		service.destroy();
		polling.join(5000);
		assertFalse(polling.isAlive());
		Thread app = new GetHasNewMessageThread();
		app.start();
		// The pause lets the thread enter its loop before the interrupt arrives.
		Thread.sleep(500);
		app.interrupt();
		app.join(5000);
		assertFalse(app.isAlive());
	}

	@Test
	public void serviceStartsAtBootOnlyWhenSwitchedOn() {
		Context c = RuntimeEnvironment.getApplication();
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// With the preference left at its default, the boot receiver starts the service. Once it
		// is set to false, the next boot starts nothing.
		new BootReceiver().onReceive(c, boot);
		assertEquals(QueryNewMessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean(DefaultProperty.KEY_NEW_MSG_SERVICE, false)
				.commit();
		new BootReceiver().onReceive(c, boot);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void logsAreKeptAcrossARestart() throws Exception {
		App.start();
		LogManager.log(LogManager.TYPE_BUTTON, "KeptButton");
		// One button entry and one contact entry; both must survive the write and reload below.
		DataLogManager.logContact(Arrays.asList(new ContactItem("张三", "13800000001")), "一起看", null);
		// Written on exit, read back at the next start.
		LogManager.writeLogFile();
		DataLogManager.writeLogFile();
		// The success marks follow the writes. init then reloads the logs, and both entries must
		// still be found.
		LogManager.logSuccessMethod();
		DataLogManager.logSuccessMethod();
		LogManager.init();
		DataLogManager.init();
		assertTrue(LogManager.getLog().contains("KeptButton"));
		assertTrue(DataLogManager.getLog().contains("13800000001"));
	}
}
