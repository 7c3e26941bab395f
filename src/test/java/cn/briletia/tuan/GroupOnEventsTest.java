/*
 * Checks the deal lists of three tabs and the events screen against the server's data. Each test
 * starts the app and opens a tab, then waits on the lists GlobalValue keeps per category, because
 * the lists fill in the background. Deals are reached through tv_3's tab host, events through
 * tv_4's.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import cn.briletia.tuan.activity.FrontDoubanTabHost;
import cn.briletia.tuan.activity.FrontGroupOnTabHost;
import cn.briletia.tuan.activity.SlideDoubanActivity;
import cn.briletia.tuan.activity.SlideGroupOnActivity;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.model.GroupOnActivity;
import cn.briletia.tuan.model.enumeration.DoubanCategory;
import cn.briletia.tuan.model.enumeration.GroupOnCategory;
import cn.briletia.tuan.util.GlobalValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupOnEventsTest {

	/**
	 * Opens the deal tab host from a fresh start and returns the tab at that index. The tests use
	 * 0 for recommended, 1 for all and 2 for nearby.
	 */
	private static Activity deals(int index) throws Exception {
		App.click(App.start(), R.id.tv_3);
		return Tabs.open(App.next(FrontGroupOnTabHost.class), index);
	}

	/**
	 * Waits until the category's list holds exactly count deals, then returns that same list so
	 * callers can read it or wait on it again.
	 */
	private static List<GroupOnActivity> loaded(GroupOnCategory c, int count) {
		App.waitFor(count + " deals", () -> GlobalValue.getMGroupOns(c).size() == count);
		return GlobalValue.getMGroupOns(c);
	}

	@Test
	public void recommendedDealsWithPaging() throws Exception {
		Activity recommend = deals(0);
		// The best sold first, ten a page; the footer loads the rest. The expired deal is left out.
		assertEquals(508, loaded(GroupOnCategory.Recommend, 10).get(0).getId());
		ListView list = (ListView) recommend.findViewById(R.id.listview);
		// Position 10, after the ten deals, is the footer. Clicking it loads the rest, for a total
		// of 12.
		list.getAdapter().getView(10, null, list).performClick();
		loaded(GroupOnCategory.Recommend, 12);
	}

	@Test
	public void allDealsByTypeAndOrder() throws Exception {
		Activity all = deals(1);
		loaded(GroupOnCategory.List, 10);
		((Spinner) all.findViewById(R.id.sp_category)).setSelection(2);
		((Spinner) all.findViewById(R.id.sp_sort)).setSelection(1);
		// Type 2 holds deals 2, 6 and 10; the cheapest first.
		List<GroupOnActivity> deals = loaded(GroupOnCategory.List, 3);
		// Among the three deals of type 2, sorting by spinner position 1 puts 502 first and 510
		// last.
		assertEquals(502, deals.get(0).getId());
		assertEquals(510, deals.get(2).getId());
	}

	@Test
	public void dealsNearMe() throws Exception {
		deals(2);
		// The phone is nearest to deal 502.
		assertEquals(502, loaded(GroupOnCategory.Local, 10).get(0).getId());
	}

	@Test
	public void openDealAndItsWebPage() throws Exception {
		Activity recommend = deals(0);
		loaded(GroupOnCategory.Recommend, 10);
		((ListView) recommend.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		SlideGroupOnActivity deal = DetailTest.prepared(App.next(SlideGroupOnActivity.class));
		App.click(deal, R.id.bt_web);
		// The web button hands the deal's address to an outside viewer through ACTION_VIEW.
		Intent web = shadowOf(deal).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getData().toString().startsWith("http://deals.example/"));
	}

	@Test
	public void eventsByCategoryAndOpenOne() throws Exception {
		App.click(App.start(), R.id.tv_4);
		FrontDoubanTabHost host = App.next(FrontDoubanTabHost.class);
		// The list of tab 0 is kept, so clicking it after tab 2 opens still opens a music show.
		ListView list = (ListView) Tabs.open(host, 0).findViewById(R.id.listview);
		App.waitFor("events", () -> GlobalValue.getMEvents(DoubanCategory.MusicShow).size() == 2);
		assertEquals("草地音乐节", GlobalValue.getMEvents(DoubanCategory.MusicShow).get(0).getName());
		Tabs.open(host, 2);
		// The exhibition that has ended is left out.
		App.waitFor("exhibitions", () -> GlobalValue.getMEvents(DoubanCategory.Exhibition).size() == 1);
		list.performItemClick(null, 0, 0);
		SlideDoubanActivity event = DetailTest.prepared(App.next(SlideDoubanActivity.class));
		assertEquals(DoubanCategory.MusicShow, event.getIntent().getSerializableExtra("extra_category"));
	}

	@Test
	public void switchingCityResetsFiltersAndReloads() throws Exception {
		Activity all = deals(1);
		loaded(GroupOnCategory.List, 10);
		((Spinner) all.findViewById(R.id.sp_category)).setSelection(2);
		loaded(GroupOnCategory.List, 3);
		App.switchCity(all, "shanghai");
		try {
			App.comeBack(all);
			// Changing city puts the type spinner back at 0 and reloads, and the Shanghai list
			// holds one deal.
			assertEquals(0, ((Spinner) all.findViewById(R.id.sp_category)).getSelectedItemPosition());
			assertEquals("上海团购", loaded(GroupOnCategory.List, 1).get(0).getName());
		} finally {
			// Switching back in finally leaves Beijing selected for the other tests even when an
			// assertion fails.
			App.switchCity(all, "beijing");
		}
	}
}
