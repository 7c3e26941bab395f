package cn.briletia.tuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.briletia.tuan.activity.map.MapNearbyActivity;
import cn.briletia.tuan.util.GlobalValue;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Test
	public void mapCentredOnMeWithTheItemsAround() throws Exception {
		Activity tab = App.start();
		App.waitFor("my position", 20000, () -> GlobalValue.getmLocation() != null
				&& GlobalValue.getmLocation().isValid());
		App.click(tab, R.id.rb_map);
		MapNearbyActivity map = App.next(MapNearbyActivity.class);
		MapView view = (MapView) map.findViewById(R.id.map_view);
		assertEquals((int) (App.LAT * 1E6), view.getMapCenter().getLatitudeE6());
		assertEquals(17, view.getZoomLevel());
		ItemizedOverlay<?> items = (ItemizedOverlay<?>) view.getOverlays().get(0);
		ItemizedOverlay<?> me = (ItemizedOverlay<?>) view.getOverlays().get(1);
		assertEquals(1, me.size());
		// The shops, shows and events of the box around me.
		App.waitFor("the items nearby", () -> items.size() > 0);
		assertTrue(items.size() >= 5);
	}
}
