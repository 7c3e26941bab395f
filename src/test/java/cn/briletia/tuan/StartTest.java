package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.briletia.tuan.activity.MATypesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensTheFirstTabAfterLogin() throws Exception {
		Activity tab = App.start();
		assertEquals(MATypesActivity.class, tab.getClass());
		assertEquals(tab.getString(R.string.login_success), App.toast());
	}
}
