package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import cn.briletia.tuan.activity.MATypesActivity;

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
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity tab = App.launch();
		assertEquals(MATypesActivity.class, tab.getClass());
		assertEquals(tab.getString(R.string.login_fail_net_unconnected), App.toast());
	}
}
