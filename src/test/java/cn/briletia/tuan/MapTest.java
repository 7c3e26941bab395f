/*
 * Checks the nearby map screen. Its MapView holds the surrounding items in overlay 0 and the mark
 * of the phone's own position in overlay 1. Tests run in name order, so the a_ test sees the map
 * before any position is known. The second test first waits for the movie list and for a position.
 */
package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.briletia.tuan.activity.FrontMTimeTabHost;
import cn.briletia.tuan.activity.Tabs;
import cn.briletia.tuan.activity.map.MActivityItem;
import cn.briletia.tuan.activity.map.MapNearbyActivity;
import cn.briletia.tuan.activity.map.MapUtils;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.model.enumeration.MAType;
import cn.briletia.tuan.service.QueryNewMessageService;
import cn.briletia.tuan.util.GlobalValue;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first test runs before my position is known.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapTest {

	@Test
	public void a_mapBeforeMyPositionHasNoMarkOfMe() throws Exception {
		// The app is not started here, so the service is built directly and handed to GlobalValue.
		GlobalValue.initService(Robolectric.buildService(QueryNewMessageService.class).get());
		MapNearbyActivity map = (MapNearbyActivity) App.open(new Intent(RuntimeEnvironment.getApplication(),
				MapNearbyActivity.class));
		MapView view = (MapView) map.findViewById(R.id.map_view);
		// No position is known yet, so the own-position overlay holds nothing.
		assertEquals(0, ((ItemizedOverlay<?>) view.getOverlays().get(1)).size());
	}

	@Test
	public void mapCentredOnMeWithTheItemsAround() throws Exception {
		Activity tab = App.start();
		App.click(tab, R.id.tv_0);
		// The movies are loaded first so that they are among the map's items; their count is used
		// below.
		ListView movies = (ListView) Tabs.open(App.next(FrontMTimeTabHost.class), 0).findViewById(
				R.id.listview_showing);
		App.waitFor("the movies", () -> movies.getAdapter().getCount() > 0);
		App.waitFor("my position", 20000, () -> GlobalValue.getmLocation() != null
				&& GlobalValue.getmLocation().isValid());
		App.click(tab, R.id.rb_map);
		MapNearbyActivity map = App.next(MapNearbyActivity.class);
		MapView view = (MapView) map.findViewById(R.id.map_view);
		// The centre is the phone's position in microdegrees: App.LAT times 1E6, truncated to int.
		assertEquals((int) (App.LAT * 1E6), view.getMapCenter().getLatitudeE6());
		assertEquals(17, view.getZoomLevel());
		ItemizedOverlay<?> items = (ItemizedOverlay<?>) view.getOverlays().get(0);
		ItemizedOverlay<?> me = (ItemizedOverlay<?>) view.getOverlays().get(1);
		assertEquals(1, me.size());
		// The shops, shows and events of the box around me, each at its place; movies have none.
		int count = GlobalValue.getMMovies().size();
		// Items other than movies arrive later, so the wait is for the total to pass the movie
		// count. At least 5 such items are then required.
		App.waitFor("the items nearby", () -> items.size() > count);
		assertTrue(items.size() >= count + 5);
		boolean event = false;
		for (int i = 0; i < items.size(); i++) {
			MActivity ma = ((MActivityItem) items.getItem(i)).getMActivity();
			// MTime items have no place, so getGeoPoint gives null for them. Every other item
			// needs a nonzero latitude, and at least one must be a Douban event.
			if (ma.getSource() == MAType.MTime) {
				assertNull(MapUtils.getGeoPoint(ma.getLocation()));
			} else {
				assertNotEquals(0, MapUtils.getGeoPoint(ma.getLocation()).getLatitudeE6());
				event |= ma.getSource() == MAType.Douban;
			}
		}
		assertTrue(event);
	}
}
