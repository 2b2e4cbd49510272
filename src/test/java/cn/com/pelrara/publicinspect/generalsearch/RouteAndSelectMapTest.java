package cn.com.pelrara.publicinspect.generalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.report.ChooseLocActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Route search and its route map, and picking a point on the map: screens a city's configuration opens as a function tab. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndSelectMapTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		MapActivity.useSavedCenter = false;
		System.setProperty("settleMillis", "1500");
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
		cn.com.pelrara.publicinspect.mycase.MyCasesTest.delete(new java.io.File(cn.com.pelrara.publicinspect.AppPath.SDCARD_PATH.toString()));
	}

	private static BDLocation at(double latitude, double longitude) {
		BDLocation here = new BDLocation();
		here.setLocType(161);
		here.setCityCode("504e9531");
		here.setCity("示例市");
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setAddrStr("解放路12号");
		return here;
	}

	/** The screen that the city's configuration names as the function of its second tab ("发现"). */
	private Start.Screen functionTab(String className) throws Exception {
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "发现", className, "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		return screen;
	}

	@Test
	public void aRouteFromMyPlaceToAPlaceChosenOnTheMapShowsOnTheRouteMap() throws Exception {
		Start.Screen screen = functionTab("generalsearch.RouteSearchActivity_new");
		assertEquals(RouteSearchActivity_new.class, screen.activity.getClass());
		RouteSearchActivity_new search = (RouteSearchActivity_new) screen.activity;

		// the start: my place, from the device's next fix
		screen.find("startPoint").requestFocus();
		screen.step("click:bMyLoc");
		assertEquals("正在定位……", ShadowToast.getTextOfLatestToast());
		LocationClient.setLocation(at(30.5, 114.3));
		screen.settle(1000);
		assertEquals("我的位置", ((TextView) screen.find("startPoint")).getText().toString());

		// the end: the place chosen on the map, where the device has moved to
		LocationClient.setLocation(at(30.52, 114.33));
		screen.settle(1000);
		screen.find("endPoint").requestFocus();
		screen.step("click:bMapPoint");
		assertEquals(ChooseLocActivity.class, screen.activity.getClass());
		screen.step("click:choose_location_map_confirm_btn");
		assertEquals(search, screen.activity);
		assertEquals("地图上选定", ((TextView) screen.find("endPoint")).getText().toString());

		screen.step("click:bSearch");
		assertEquals(RouteMapActivity.class, screen.activity.getClass());
		RouteMapActivity map = (RouteMapActivity) screen.activity;
		assertEquals(30500000, map.route.getStart().getLatitudeE6());
		assertEquals(30520000, map.route.getEnd().getLatitudeE6());
		assertTrue(map.mapView.getOverlays().contains(map.routeOverlay));
		assertTrue(screen.texts().toString(), screen.texts().contains("总距离:" + map.route.getDistance() + "米"));

		// the route's steps, one by one
		screen.step("click:next");
		assertEquals(map.route.getStep(0).getContent(), ((TextView) screen.find("step_content")).getText().toString());
	}

	@Test
	public void theRouteSearchWantsAStartAndAnEnd() throws Exception {
		Start.Screen screen = functionTab("generalsearch.RouteSearchActivity_new");

		screen.step("click:bSearch");
		assertEquals("请选择起点", ShadowToast.getTextOfLatestToast());
		screen.step("type:startPoint=解放路");
		screen.step("click:bSearch");
		assertEquals("请选择终点", ShadowToast.getTextOfLatestToast());
		assertEquals(RouteSearchActivity_new.class, screen.activity.getClass());
	}

	@Test
	public void theSelectMapReturnsNothingUntilAPlaceIsPicked() throws Exception {
		LocationClient.setLocation(at(30.5, 114.3));
		Start.Screen screen = functionTab("generalsearch.SelectMapActivity");
		assertEquals(SelectMapActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("选择起点"));
		assertFalse(screen.texts().toString(), screen.texts().contains("驾车")); // the bus map's title, not this one's

		// a tap on the map picks a place only once the map SDK's key check passes, which it never
		// does here: the screen keeps its caller waiting
		screen.step("tap:返回");
		assertEquals("请选取您要查询的地点", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.activity.isFinishing());
	}
}
