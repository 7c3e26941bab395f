/*
 * Robolectric tests of the concert list. The private concerts() helper clicks the first front
 * tile, opens tab 0 of the tab host that follows, and waits until its list adapter holds more than
 * one row, so each list test starts from a loaded first page. The tests check three things: paging
 * through the footer row, stepping between show details across a page end by their extra ids, and
 * that a city without shows is refused with a toast.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.activity.FrontDamaiTabHost;
import cn.briletia.tuan.activity.SlideDamaiActivity;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.model.enumeration.DamaiCategory;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

	private static ListView concerts() throws Exception {
		App.click(App.start(), R.id.tv_1);
		FrontDamaiTabHost host = App.next(FrontDamaiTabHost.class);
		final ListView list = (ListView) Tabs.open(host, 0).findViewById(R.id.listview);
		App.waitFor("shows", () -> list.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void browseShowsWithPaging() throws Exception {
		ListView list = concerts();
		// A full page of ten, then the footer loads the rest; past ones are left out.
		assertEquals(10, GlobalValue.getMShows(DamaiCategory.Concert).size());
		// Rows 0 to 9 are the ten shows, so position 10 is the row after them, and clicking it
		// must bring the count from 10 to 12.
		list.getAdapter().getView(10, null, list).performClick();
		App.waitFor("the next page", () -> GlobalValue.getMShows(DamaiCategory.Concert).size() == 12);
	}

	@Test
	public void openShowThenNextAndPastThePageEnd() throws Exception {
		ListView list = concerts();
		// Position 9 is the tenth show, the last of the first page, as the title check below
		// confirms.
		list.performItemClick(null, 9, 0);
		SlideDamaiActivity show = DetailTest.prepared(App.next(SlideDamaiActivity.class));
		assertEquals("演唱会第10场", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
		App.click(show, R.id.bt_next);
		// The tenth was the page's last, so the next page is loaded first.
		SlideDamaiActivity second = App.next(SlideDamaiActivity.class);
		assertEquals(411, second.getIntent().getIntExtra("extra_id", 0));
		App.click(second, R.id.bt_last);
		// Stepping back with bt_last from show 411 must lead to 410, the one before it.
		assertEquals(410, App.next(SlideDamaiActivity.class).getIntent().getIntExtra("extra_id", 0));
	}

	@Test
	public void cityWithoutShowsIsRefused() throws Exception {
		Activity tab = App.start();
		App.waitFor("the covered cities", () -> PropertyArray.isReadyCoverdCities());
		App.switchCity(tab, "shenzhen");
		try {
			App.click(tab, R.id.tv_1);
			Tabs.open(App.next(FrontDamaiTabHost.class), 0);
			assertEquals(tab.getString(R.string.currently_not_available), App.toast());
		} finally {
			// This runs in finally so the city goes back to beijing even when the toast assertion
			// fails.
			App.switchCity(tab, "beijing");
		}
	}
}
