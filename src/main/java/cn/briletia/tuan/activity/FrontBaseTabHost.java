/*
 * Builds a tab host from arrays that a subclass fills in initTabParams, adding one tab per index,
 * tagged with that index as text, with its label and the screen its intent starts.
 */
package cn.briletia.tuan.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * A section's screen of tabs; each host fills tabCount, tabIntents and tabIndicator.
 */
public abstract class FrontBaseTabHost extends TabActivity {
	protected int tabCount;
	protected Intent[] tabIntents;
	protected CharSequence[] tabIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the loop: tabCount bounds it, and both arrays need at least tabCount
		// entries.
		initTabParams();
		TabHost host = getTabHost();
		for (int i = 0; i < tabCount; i++)
			host.addTab(host.newTabSpec("" + i).setIndicator(tabIndicator[i]).setContent(tabIntents[i]));
	}

	protected abstract void initTabParams();
}
