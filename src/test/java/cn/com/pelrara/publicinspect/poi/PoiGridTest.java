package cn.com.pelrara.publicinspect.poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.AdapterView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.CoordinateConverter;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** The POI grid, a screen that a city's configuration opens as a function tab. */
@RunWith(RobolectricTestRunner.class)
public class PoiGridTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// A fixed device place at latitude 30.5, longitude 114.3; the test converts the same pair
		// for its URL check.
		BDLocation here = new BDLocation();
		here.setLocType(161);
		here.setCityCode("504e9531");
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		// Set before the app launches, so the map search starts from this place.
		LocationClient.setLocation(here);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	@Test
	public void aCategoryOpensTheMapSearchForItAroundMe() throws Exception {
		// Replaces tab index 1 of this city with the POI grid labelled 发现, which the test then
		// taps by that label.
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "发现", "poi.PoiGridViewActivity", "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		assertEquals(PoiGridViewActivity.class, screen.activity.getClass());
		assertEquals(9, ((AdapterView<?>) screen.find("gv_poi")).getAdapter().getCount());
		assertTrue(screen.texts().toString(), screen.texts().contains("医院"));

		// Grid item 5 is the category whose search the URL checks below.
		screen.step("item:gv_poi=5");

		// the web map's search for 医院, around the device's place in the map's plane coordinates
		Intent web = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		String url = web.getData().toString();
		// The converter takes longitude first, then latitude. The URL must carry its x and y as
		// nb_x and nb_y.
		java.util.Map plane = CoordinateConverter.convert(114.3, 30.5);
		// The wd parameter holds the category name percent-encoded.
		assertTrue(url, url.contains("wd=%E5%8C%BB%E9%99%A2"));
		assertTrue(url, url.contains("nb_x=" + plane.get("x") + "&nb_y=" + plane.get("y")));
	}
}
