/*
 * Two Robolectric checks of how the app behaves when it cannot reach anything. The first clears
 * the active network, then expects the first tab to open and the not-connected toast to show. The
 * second launches normally and runs a status-delete task whose failure handler must receive -1.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.briletia.tuan.activity.BaseActivity;
import cn.briletia.tuan.activity.MATypesActivity;
import cn.briletia.tuan.asynctask.DeleteStatusTask;
import cn.briletia.tuan.net.HttpsManager;
import cn.briletia.tuan.util.MethodHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

	@Test
	public void startWithoutNetworkOpensTheFirstTab() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// A null active network is how Robolectric's ConnectivityManager shadow reports that there
		// is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity tab = App.launch();
		assertEquals(MATypesActivity.class, tab.getClass());
		assertEquals(tab.getString(R.string.login_fail_net_unconnected), App.toast());
	}

	/**
	 * No server runs in this test's process.
	 */
	@Test
	public void serverDownGivesNoReplyAndTheTaskFails() throws Exception {
		BaseActivity tab = (BaseActivity) App.launch();
		assertNull(HttpsManager.getProfile());
		// A one-element array lets the anonymous handler hand back the code. Zero means nothing
		// has been reported yet, so the wait below polls until the value changes.
		final int[] failed = { 0 };
		new DeleteStatusTask(tab, "s1").setOnExecuteFailHander(new MethodHandler<Object>() {
			public void process(Object code) {
				failed[0] = (Integer) code;
			}
		}).execute();
		App.waitFor("the failure", () -> failed[0] != 0);
		assertEquals(-1, failed[0]);
	}
}
