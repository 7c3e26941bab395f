package cn.briletia.tuan.activity;

import android.app.Activity;

import cn.briletia.tuan.App;

/**
 * Robolectric does not run the screens a TabActivity hosts, so the tests start a tab's screen
 * from the intent the host gave that tab, as the host would.
 */
public class Tabs {

	public static Activity open(FrontBaseTabHost host, int index) {
		return App.open(host.tabIntents[index]);
	}
}
