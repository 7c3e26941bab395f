/*
 * Builds a two-tab host whose tab intents and indicator labels share indices: movies at 0, cinemas
 * at 1.
 */
package cn.briletia.tuan.activity;

import android.content.Intent;

public class FrontMTimeTabHost extends FrontBaseTabHost
{
	@Override
	protected void initTabParams()
	{
		tabCount = 2;
		tabIntents = new Intent[tabCount];
		tabIntents[0] = new Intent(this, FrontMTimeTabMovies.class);
		tabIntents[1] = new Intent(this, FrontMTimeTabCinemas.class);
		tabIndicator = new String[tabCount];
		tabIndicator[0] = "影片";
		tabIndicator[1] = "影院";
	}
}
