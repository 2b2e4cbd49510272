/*
 * Opens the car-park list from a JSON body served by WebPages, taps the only park, and checks that
 * MapActivity centres on it. The locate button must then recentre on the fixed location and add
 * compassOverlay carrying its latitude and accuracy. setUp sets a fix at 28.68, 115.89 with radius
 * 30 and binds LocateService. tearDown stops both servers.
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

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.service.ParkListActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.stubs.WebPages;

@RunWith(RobolectricTestRunner.class)
public class MapLocationTest {
	private StandIns standIns;
	private WebPages web;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		web = new WebPages();
		// The park list is fetched from the /parks path of web. The test itself supplies the body
		// with web.put before opening the list.
		ParkListActivity.url = web.url("/parks");
		BDLocation here = new BDLocation();
		here.setLatitude(28.68);
		here.setLongitude(115.89);
		here.setRadius(30);
		here.setLocType(61);
		LocationClient.setLocation(here);
		// the main screen has bound the location service before any map screen opens
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		// Set false, so the centre asserted below cannot come from a saved map centre.
		MapActivity.useSavedCenter = false;
	}

	@After
	public void tearDown() throws Exception {
		web.stop();
		standIns.stop();
	}

	/** A car park's map opens centred on the park; the locate button moves it to my location, drawn as a layer. */
	@Test
	public void theMapShowsAParkAndThenMyLocation() throws Exception {
		web.put("/parks", "{\"data\":{\"list\":[{\"name\":\"八一广场停车场\",\"capacity\":200,\"available\":35,"
				+ "\"address\":\"八一大道1号\",\"phone\":\"0791-1234\",\"type\":\"地下\",\"coordinateX\":115.9,\"coordinateY\":28.7}]}}");
		Start.Screen screen = Start.Screen.open(ParkListActivity.class, new Intent());
		screen.settle(1500);
		screen.step("tap:八一广场停车场");
		MapActivity map = (MapActivity) screen.activity;
		// coordinateY 28.7 and coordinateX 115.9 become GeoPoint(28700000, 115900000). Latitude
		// comes from Y and longitude from X, each scaled by 1e6.
		assertEquals(new GeoPoint(28700000, 115900000), map.mapView.getMapCenter());
		assertEquals("地图浏览", ((android.widget.TextView) screen.find("map_title_txt")).getText().toString());

		screen.find("map_imgLocate").performClick();
		screen.settle(1500);
		// After locating, the centre is the fix from setUp, 28.68, 115.89, in microdegrees.
		assertEquals(new GeoPoint(28680000, 115890000), map.mapView.getMapCenter());
		assertTrue(map.mapView.getOverlays().contains(map.compassOverlay));
		assertEquals(28.68, map.compassOverlay.getMyLocation().latitude, 1e-9);
		// The accuracy of 30 comes from setRadius(30) in setUp. The zero tolerance requires that
		// exact value.
		assertEquals(30f, map.compassOverlay.getMyLocation().accuracy, 0f);
	}
}
