package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.briletia.tuan.activity.util.TipsUtil;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.model.SNSProfile;
import cn.briletia.tuan.stub.StubServer;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.Tips;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests: the stub server, a phone with a position, starting the app, and
 * bringing up each screen the app starts.
 */
public class App {
	public static final double LAT = 39.9100, LNG = 116.4100;
	private static StubServer server;
	private static Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<Activity, ActivityController<? extends Activity>>();

	public static StubServer server() throws Exception {
		if (server == null) {
			server = new StubServer(8080, new File("stubs/server/data"));
			server.start();
		}
		return server;
	}

	/**
	 * Starts Main as the launcher does and waits for the tab it opens.
	 */
	public static Activity start() throws Exception {
		server();
		return launch();
	}

	/**
	 * Starts Main as a new process does: its start-up threads run again.
	 */
	public static Activity relaunch() throws Exception {
		Field init = GlobalValue.class.getDeclaredField("isInit");
		init.setAccessible(true);
		init.set(null, false);
		return launch();
	}

	/**
	 * Starts Main against the server already running.
	 */
	public static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS);
		android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(LAT);
		l.setLongitude(LNG);
		l.setAccuracy(50);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		if (sm.getSensorList(Sensor.TYPE_ACCELEROMETER).isEmpty())
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// A new process would hold no screens and no listings yet.
		for (ActivityController<? extends Activity> c : controllers.values()) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
			}
		}
		controllers.clear();
		GlobalValue.clearAllMActivities();
		tips().clear();
		GlobalValue.onExit = false;
		controllers.put(null, Robolectric.buildActivity(Main.class).setup());
		return next(30000);
	}

	/**
	 * The tips the app keeps, the last one shown of each id.
	 */
	@SuppressWarnings("unchecked")
	public static Map<Integer, Tips> tips() {
		try {
			Field tips = TipsUtil.class.getDeclaredField("tipMap");
			tips.setAccessible(true);
			return (Map<Integer, Tips>) tips.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Gives my profile these networks, null as when none is bound, and returns the ones it had.
	 */
	public static SNSProfile networks(SNSProfile networks) throws ReflectiveOperationException {
		Field f = Profile.class.getDeclaredField("snsProfile");
		f.setAccessible(true);
		SNSProfile had = (SNSProfile) f.get(GlobalValue.getMyProfile());
		f.set(GlobalValue.getMyProfile(), networks);
		return had;
	}

	public static Main main() {
		return (Main) controllers.get(null).get();
	}

	/**
	 * The dialog of the type that shows, with a title that begins so for an AlertDialog, found by
	 * what it is: the app's timer opens tips (Dialogs) every few seconds, so the latest dialog may
	 * be another one.
	 */
	public static <T extends Dialog> T dialog(Class<T> type, String title) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (type.isInstance(d) && d.isShowing()
					&& (title == null || String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith(title)))
				return type.cast(d);
		}
		return null;
	}

	/**
	 * Idles the main thread, letting its clock run with the real one, until cond holds.
	 */
	public static void waitFor(String what, long millis, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + what);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void waitFor(String what, BooleanSupplier cond) {
		waitFor(what, 15000, cond);
	}

	/**
	 * Brings up the next screen the app started.
	 */
	public static Activity next(long millis) {
		Application app = RuntimeEnvironment.getApplication();
		final Intent[] intent = new Intent[1];
		waitFor("a screen to start", millis, () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
		return open(intent[0]);
	}

	public static Activity next() {
		return next(15000);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> expected) {
		Activity a = next();
		assertEquals(expected, a.getClass());
		return (T) a;
	}

	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent()
					.getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
			controllers.put(controller.get(), controller);
			shadowOf(Looper.getMainLooper()).idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Picks a city in the screen's switch-city menu, found by the spelling typed, and hands the
	 * result back.
	 */
	public static void switchCity(Activity from, String spelling) {
		from.onMenuItemSelected(0, new RoboMenuItem(Menu.FIRST));
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity cities = open(started.intent);
		((EditText) cities.findViewById(R.id.et_1)).setText(spelling);
		((ListView) cities.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		shadowOf(from).receiveResult(started.intent, shadowOf(cities).getResultCode(),
				shadowOf(cities).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A call to the server as another phone: "imei" or "imei/imsi".
	 */
	public static JSONObject post(String phone, String api, String... params) throws Exception {
		server();
		String[] ids = (phone + "/" + phone).split("/");
		StringBuilder body = new StringBuilder("imei=" + ids[0] + "&imsi=" + ids[1]);
		for (int i = 0; i + 1 < params.length; i += 2)
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/api/" + api).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/**
	 * The screen is covered by another one and comes back, as when that one closes.
	 */
	public static void comeBack(Activity a) {
		controllers.get(a).pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opens the picker a click started for a result, picks a choice and hands the result back.
	 * Groups are expanded first; child -1 picks the group itself.
	 */
	public static void choose(Activity from, int group, int child) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity picker = open(started.intent);
		ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.ex_listview);
		if (child >= 0)
			list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(child < 0 ? ExpandableListView
				.getPackedPositionForGroup(group) : ExpandableListView.getPackedPositionForChild(group, child)), 0);
		shadowOf(from).receiveResult(started.intent, shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
