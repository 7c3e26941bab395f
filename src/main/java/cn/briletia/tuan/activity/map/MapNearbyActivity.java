/*
 * Shows a street map centred on my stored position at zoom 17, with one overlay for activity items
 * and one for my position. The activity overlay starts with the movies held in GlobalValue.
 * loadNearby then asks a background GetDituNearbyThread for items inside a box around my position,
 * and its success handler adds them on the UI thread and redraws. Setup runs in a fixed chain:
 * onCreate, then initElements, initMapView, initOverlay and loadNearby, which needs maOverlay to
 * exist already.
 */
package cn.briletia.tuan.activity.map;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import cn.briletia.tuan.R;
import cn.briletia.tuan.location.Location;
import cn.briletia.tuan.model.MActivity;
import cn.briletia.tuan.thread.GetDituNearbyThread;
import cn.briletia.tuan.util.GlobalValue;
import cn.briletia.tuan.util.MethodHandler;
import cn.briletia.tuan.view.BottomTabs;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapNearbyActivity extends MapActivity {

	private MapView mMapView;
	private MapController mMapController;
	/**
	 * The same zoom level is set on the map and sent to the nearby query.
	 */
	private int mZoomLevel = 17;
	/**
	 * Half the side of the box searched around my position, in degrees.
	 */
	private static final double NEARBY_SPAN = 0.05;
	private static Resources res;
	private MyLocationOverlay mLocOverlay;
	private MActivityOverlay maOverlay;
	protected BottomTabs bottomTabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setWindowAnimations(0);
		setContentView(R.layout.map_nearby_activity);
		res = getResources();
		initElements();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the front, the tab bar is cleared and this screen's tab
		// is marked again.
		bottomTabs.clearAllTab();
		bottomTabs.setCurrentTab(true);
	}

	private void initElements() {
		mMapView = (MapView) findViewById(R.id.map_view);
		bottomTabs = (BottomTabs) findViewById(R.id.bottom_tabs);
		bottomTabs.initIndex(this.getClass());
		initMapView();
	}

	private void initMapView() {
		mMapView.setBuiltInZoomControls(true);
		mMapView.displayZoomControls(true);
		mMapView.setSatellite(false);
		mMapView.setStreetView(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(mZoomLevel);
		GeoPoint p = MapUtils.getCurGeoPoint();
		// Without a known position there is no point to move to, and the map keeps its default
		// centre.
		if (p != null) {
			mMapController.animateTo(p);
		}
		initOverlay();
	}
	
	private void initOverlay(){
		maOverlay = new MActivityOverlay();
		mLocOverlay = new MyLocationOverlay();
		List<MActivityItem> items = new ArrayList<MActivityItem>();
		for(MActivity ma: GlobalValue.getMMovies()){
			items.add(new MActivityItem(ma));
		}
		maOverlay.addItem(items);
		// The fetch starts before the overlay is added to the map, and the handler only touches
		// maOverlay, which already exists here.
		loadNearby();
		// Overlays are drawn in list order, so my position marker is drawn over the activity
		// markers.
		mMapView.getOverlays().add(maOverlay);
		mMapView.getOverlays().add(mLocOverlay);
	}

	/**
	 * Adds the items the server has around my position.
	 */
	private void loadNearby() {
		Location l = GlobalValue.getmLocation();
		if (l == null || !l.isValid())
			return;
		// The box spans 2 × NEARBY_SPAN on each axis. For a position at longitude 116.40 and
		// latitude 39.90, the corners are (116.35, 39.85) and (116.45, 39.95), and the corner
		// Locations take longitude first.
		final GetDituNearbyThread t = new GetDituNearbyThread(new Location(l.getLongitude() - NEARBY_SPAN,
				l.getLatitude() - NEARBY_SPAN), new Location(l.getLongitude() + NEARBY_SPAN, l.getLatitude()
				+ NEARBY_SPAN), mZoomLevel);
		t.setSuccessHandler(new MethodHandler<Integer>() {
			public void process(Integer para) {
				// Items are built and added inside runOnUiThread, so the overlay and the view are
				// changed only on the UI thread, whichever thread calls the handler.
				runOnUiThread(new Runnable() {
					public void run() {
						List<MActivityItem> items = new ArrayList<MActivityItem>();
						// The results are read from the final thread reference t, not from the
						// Integer passed to the handler.
						for (MActivity ma : t.getItems())
							items.add(new MActivityItem(ma));
						maOverlay.addItem(items);
						mMapView.invalidate();
					}
				});
			}
		});
		t.start();
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
