/*
 * Tests across repeated starts, run in name order by NAME_ASCENDING, so the letter prefixes decide
 * what each test finds. a_ opens the profile tab before App.server() is first called, then retries
 * once the profile is ready. b_ and d_ relaunch and use what the earlier starts fetched. c_ counts
 * the app-start entries logged so far for this device's IMEI.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Menu;

import cn.briletia.tuan.activity.ProfileActivity;
import cn.briletia.tuan.activity.TabEmptyActivity;
import cn.briletia.tuan.file.FileManager;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.stub.StubServer;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The first start finds no server; the server comes up during it, and the later starts run as a
 * new process does.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAgainTest {

	@Test
	public void a_profileLoadsOnceTheServerAnswers() throws Exception {
		Activity tab = App.launch();
		App.click(tab, R.id.rb_profile);
		TabEmptyActivity empty = App.next(TabEmptyActivity.class);
		App.server();
		// Allows 40 s here, twice the wait used in the later tests.
		App.waitFor("my profile", 40000, () -> GlobalValue.isMyProfileReady());
		App.click(empty, R.id.bt_retry);
		App.next(ProfileActivity.class);
	}

	@Test
	public void b_alliancesArrivingAfterTheDialogOpenedAreListed() throws Exception {
		Activity tab = App.relaunch();
		// Menu.FIRST + 5 opens the dialog titled more_can_see; opened here before the alliances
		// have come, it must list nothing.
		tab.onMenuItemSelected(0, new RoboMenuItem(Menu.FIRST + 5));
		App.idle();
		AlertDialog d = App.dialog(AlertDialog.class, tab.getString(R.string.more_can_see));
		assertEquals(0, d.getListView().getAdapter().getCount());
		d.dismiss();
		// The same menu item, opened again once both alliances are stored, must now list 2, so the
		// dialog reads the alliances each time it opens.
		App.waitFor("the alliances", 20000, () -> PropertyArray.getAlliances().size() == 2);
		tab.onMenuItemSelected(0, new RoboMenuItem(Menu.FIRST + 5));
		App.idle();
		assertEquals(2, App.dialog(AlertDialog.class, tab.getString(R.string.more_can_see)).getListView()
				.getAdapter().getCount());
	}

	/**
	 * The first start's send failed; the next one sent its entries with its own.
	 */
	@Test
	public void c_logsReachTheServerAndAFailedSendKeepsThem() throws Exception {
		StubServer server = App.server();
		// Splitting with limit -1 gives n + 1 pieces for n occurrences, keeping a trailing empty
		// piece when the text ends with the marker; a length of 3 therefore means exactly two
		// "status:appstart" entries.
		App.waitFor("the logs of both starts", 20000, () -> String.join("", server.getLogs(
				GlobalValue.getIMEI())).split("status:appstart", -1).length == 3);
		// TabEmptyActivity was shown only in a_, so its name in the logs shows that the entries of
		// the failed first send were kept and sent later.
		assertTrue(String.join("", server.getLogs(GlobalValue.getIMEI())).contains("TabEmptyActivity"));
	}

	@Test
	public void d_splashOfTheLastDailyFetchOnTheNextDay() throws Exception {
		App.relaunch();
		File loading = FileManager.getFolder("loading");
		// An image the server no longer lists, kept from an older fetch.
		File old = new File(loading, "old.png");
		new FileOutputStream(old).close();
		// Backdates the file by two days, 172,800,000 ms.
		old.setLastModified(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
		// Names ending in .tmp are ignored, so a count of 2 means old.png plus one fetched image.
		App.waitFor("the splash image", 20000, () -> loading.listFiles((dir, name) -> !name.endsWith(".tmp"))
				.length == 2);
		// The next day.
		for (File f : loading.listFiles())
			f.setLastModified(f.lastModified() - 24 * 3600 * 1000L);
		// After every file was moved back a day, this launch sees the fetch as from the previous
		// day.
		App.launch();
		// The loading animation must have one frame, although the folder holds two images.
		assertEquals(1, ((AnimationDrawable) App.main().findViewById(R.id.iv_loading).getBackground())
				.getNumberOfFrames());
	}
}
