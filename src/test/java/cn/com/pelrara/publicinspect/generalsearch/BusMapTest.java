/*
 * Checks that a bus-stop place picked from a service list opens BusMapActivity with that place as
 * the route end. The locate button must then show a walking route from the fixed device location.
 * setUp seeds one place of type 40 near a fixed BDLocation and binds LocateService to
 * MainActivity. It idles the main looper so the service gets its first fix, and turns off
 * MapActivity.useSavedCenter.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.home.BMServiceChildListActivity;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.widget.StepLoadListView;

@RunWith(RobolectricTestRunner.class)
public class BusMapTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		System.setProperty("settleMillis", "1500");
		MapFunctions map = MapFunctions.of(standIns.data);
		// The place has type 40, the poiTypeID the list is opened with. It sits at 31043500,
		// 112206000 microdegrees, close to the fix at 31.040, 112.200.
		map.places.add(new MapFunctions.Place(11, 40, "象山站", "象山大道8号", "", 31043500, 112206000));
		BDLocation here = new BDLocation();
		here.setLatitude(31.040);
		here.setLongitude(112.200);
		here.setLocType(61);
		LocationClient.setLocation(here);
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // its first fix
		MapActivity.useSavedCenter = false;
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
	}

	/** A place of a service list opens the bus map with it as the end; my location starts the walking route to it. */
	@Test
	public void aPlaceOpensTheRouteFromMyLocationToIt() throws Exception {
		Start.Screen screen = Start.Screen.open(BMServiceChildListActivity.class,
				new Intent().putExtra("poiTypeID", 40).putExtra("titleName", "公交站点"));
		screen.settle(1500);
		ListView list = ((StepLoadListView) screen.find("news_list_listview")).getListView();
		// The seeded place is the only row expected in the list.
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		screen.settle(1500);

		BusMapActivity bus = (BusMapActivity) screen.activity;
		// endLat holds the clicked place's latitude in microdegrees, 31043500.
		assertEquals(31043500, bus.endLat);
		screen.find("map_imgLocate").performClick();
		screen.settle(1500);
		assertEquals(View.VISIBLE, bus.routePlanLayout.getVisibility());
		assertTrue(bus.routeAdapter.getCount() > 0);
		// The first step of the route must read 第1步. The whole item is printed on failure.
		assertTrue(String.valueOf(bus.routeAdapter.getItem(0)), String.valueOf(bus.routeAdapter.getItem(0)).startsWith("第1步"));
		// The route must also be drawn, as routeOverlay added to the map's overlays.
		assertTrue(bus.mapView.getOverlays().contains(bus.routeOverlay));
	}
}
