/*
 * Tests of the topics screen and the custom pages it opens. The topics() helper makes sure the
 * server's properties are applied, checks that tile tv_5 shows "精选专题", opens it and waits for ten
 * topics. The page() helper clicks a row and waits until the page content has children. The tests
 * then check paging, a page's intro and image urls, and a button that opens a movie screen.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.tuan.activity.FrontTopicsActivity;
import cn.briletia.tuan.activity.SlideMTimeActivity;
import cn.briletia.tuan.activity.custom.CustomActivity;
import cn.briletia.tuan.property.PropertyArray;
import cn.briletia.tuan.property.RemoteProperties;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.view.AsyncImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	/**
	 * The topics tile shows from the start after the one that fetched the server's properties.
	 */
	private static FrontTopicsActivity topics() throws Exception {
		Activity tab = App.start();
		// The app fetches them once a process, 5 s after it starts.
		if (!RemoteProperties.isTopicsAvailable()) {
			// Waits up to 20 s for the stored properties, then RemoteProperties.init reads them so
			// that topics can become available in this run.
			App.waitFor("the properties", 20000, () -> PropertyArray.readPreference("pre_key_properties") != null);
			RemoteProperties.init();
		}
		// Brings the start screen back so the tile reflects the properties just read.
		App.comeBack(tab);
		TextView tile = (TextView) tab.findViewById(R.id.tv_5);
		assertEquals(View.VISIBLE, tile.getVisibility());
		assertEquals("精选专题", tile.getText().toString());
		App.click(tab, R.id.tv_5);
		FrontTopicsActivity topics = App.next(FrontTopicsActivity.class);
		// A first page holds ten topics.
		App.waitFor("topics", () -> GlobalValue.getMThemes().size() == 10);
		return topics;
	}

	private static CustomActivity page(FrontTopicsActivity topics, int row) {
		((ListView) topics.findViewById(R.id.listview)).performItemClick(null, row, 0);
		CustomActivity page = App.next(CustomActivity.class);
		final ViewGroup content = (ViewGroup) page.findViewById(R.id.fl_content);
		// Waits until the page content has children.
		App.waitFor("the page", () -> content.getChildCount() > 0);
		return page;
	}

	@Test
	public void browseTopicsWithPaging() throws Exception {
		ListView list = (ListView) topics().findViewById(R.id.listview);
		// Position 10 is the row after the ten topics; clicking it must bring the total to 12.
		list.getAdapter().getView(10, null, list).performClick();
		App.waitFor("the next page", () -> GlobalValue.getMThemes().size() == 12);
	}

	@Test
	public void openTopicAndSeeItsPage() throws Exception {
		CustomActivity page = page(topics(), 0);
		TextView intro = (TextView) page.findViewById(R.id.tv_title);
		assertEquals("本周推荐：好电影和好去处。", intro.getText().toString());
		// The page's relative addresses resolve against a host url ending in /static/topics/.
		assertTrue(page.getXmlHostUrl().endsWith("/static/topics/"));
		// A picture of another site keeps its own address.
		assertEquals("https://img.example/partner.png", ((AsyncImageView) page.getWindow().getDecorView()
				.findViewWithTag("PartnerImage")).getUrl());
	}

	@Test
	public void viewOpensTheScreenItsIntentUrlNames() throws Exception {
		CustomActivity page = page(topics(), 0);
		// The view tagged TopicMovie carries an intent url; clicking it must open
		// SlideMTimeActivity with id 102 and source 1.
		View button = page.getWindow().getDecorView().findViewWithTag("TopicMovie");
		button.performClick();
		SlideMTimeActivity movie = App.next(SlideMTimeActivity.class);
		assertEquals(102, movie.getIntent().getIntExtra("extra_id", 0));
		assertEquals(1, movie.getIntent().getIntExtra("extra_source", 0));
	}
}
