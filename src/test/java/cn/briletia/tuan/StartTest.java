/*
 * Tests of the first screens and the main menu, run in name order. a_ sets the server's latest
 * version to 2 before the first start and checks the login toast and the section tiles. b_ then
 * expects the new-version dialog. The others cover the about screen, quitting with the back key,
 * the alliances menu, and InitProfileThread handing on the profile the server gives.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import cn.briletia.tuan.activity.AboutActivity;
import cn.briletia.tuan.activity.MATypesActivity;
import cn.briletia.tuan.model.Profile;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.thread.InitProfileThread;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The server offers a newer version from the first start on.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	@Test
	public void a_startShowsLoginAndTheSections() throws Exception {
		App.server().setLatestVersion(2);
		Activity tab = App.start();
		assertEquals(MATypesActivity.class, tab.getClass());
		assertEquals(tab.getString(R.string.login_success), App.toast());
		assertEquals("电影", ((TextView) tab.findViewById(R.id.tv_0)).getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_4).getVisibility());
	}

	@Test
	public void b_newVersionDialog() throws Exception {
		Activity tab = App.start();
		App.waitFor("the new version", 20000, () -> App.dialog(AlertDialog.class, "发现新版本") != null);
		App.dialog(AlertDialog.class, "发现新版本").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		// The positive button must start an activity whose data ends with /static/app.apk, and
		// afterwards the new-version flag must be cleared.
		assertTrue(shadowOf(tab).getNextStartedActivity().getData().toString().endsWith("/static/app.apk"));
		assertFalse(GlobalValue.getHasNewVersion());
	}

	@Test
	public void c_aboutShowsTheVersion() throws Exception {
		// Menu.FIRST + 6 is the item that leads to AboutActivity.
		App.start().onMenuItemSelected(0, new RoboMenuItem(Menu.FIRST + 6));
		AboutActivity about = App.next(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void d_backOnATabAsksToQuit() throws Exception {
		Activity tab = App.start();
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = App.dialog(AlertDialog.class, tab.getString(R.string.important));
		assertEquals(tab.getString(R.string.confirm_quit), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		App.idle();
		Intent main = shadowOf(tab).getNextStartedActivity();
		// Quitting restarts Main with FLAG_ACTIVITY_CLEAR_TOP; the bit test checks that this flag
		// is set whatever other flags are present.
		assertEquals(Main.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void e_weeklyAlliancesFromTheMenu() throws Exception {
		Activity tab = App.start();
		// Waits for both alliances before opening the menu, so the dialog has 2 rows to show.
		App.waitFor("the alliances", 20000, () -> PropertyArray.getAlliances().size() == 2);
		tab.onMenuItemSelected(0, new RoboMenuItem(Menu.FIRST + 5));
		String title = tab.getString(R.string.more_can_see);
		App.waitFor("the alliances dialog", () -> App.dialog(AlertDialog.class, title) != null);
		AlertDialog d = App.dialog(AlertDialog.class, title);
		assertEquals(2, d.getListView().getAdapter().getCount());
		// Item 1 is the second alliance, and clicking it must start a view of that partner's url.
		shadowOf(d).clickOnItem(1);
		assertEquals("http://partner-b.example/", shadowOf(tab).getNextStartedActivity().getData().toString());
	}

	/**
	 * With no profile kept on the phone, the one the server gives is handed on.
	 */
	@Test
	public void f_profileFromTheServerIsHandedOn() throws Exception {
		App.start();
		// Removing the kept profile makes the thread take the one the server gives.
		PropertyArray.removePreference("pre_key_my_profile");
		// A one-element array, because the lambda may capture only effectively final locals but
		// can write into an array it captures.
		final Profile[] handed = new Profile[1];
		InitProfileThread load = new InitProfileThread();
		load.setSuccessHandler(p -> handed[0] = p);
		load.start();
		// Waits at most 10 s for the thread to finish before checking what the handler received.
		load.join(10000);
		assertEquals(GlobalValue.getMyProfile().getId(), handed[0].getId());
	}
}
