package cn.com.pelrara.publicinspect.generalsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {
	private StandIns standIns;
	private MapFunctions map;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		System.setProperty("settleMillis", "1500");
		// the sample city's search tab has the nearby (城管机关, 城管案件) and my-report sections
		Start.sampleCity(standIns.data);
		// completed cases are counted by type: one hot point (type 2) done, one report (type 1) still open
		cn.com.pelrara.publicinspect.stubs.ReportFunctions reports = cn.com.pelrara.publicinspect.stubs.ReportFunctions.of(standIns.data);
		for (int type = 1; type <= 2; type++) {
			cn.com.pelrara.publicinspect.stubs.ReportFunctions.Case c = new cn.com.pelrara.publicinspect.stubs.ReportFunctions.Case();
			c.typeId = type;
			c.state = type == 2 ? 3 : 1;
			reports.cases.add(c);
		}
		map = MapFunctions.of(standIns.data);
		// 城管机关 (types 3-6) near me and 2.2 km away, a toilet (17) and a case (1) near me
		map.places.add(new MapFunctions.Place(1, 3, "城管中队", "八一大道1号", "0791-1111", 28681000, 115891000));
		map.places.add(new MapFunctions.Place(2, 5, "城管支队", "八一大道9号", "0791-2222", 28700000, 115890000));
		map.places.add(new MapFunctions.Place(3, 17, "公厕", "八一大道3号", "", 28680500, 115890500));
		map.places.add(new MapFunctions.Place(4, 1, "占道经营", "八一大道5号", "", 28680200, 115890200));
		BDLocation here = new BDLocation();
		here.setLatitude(28.68);
		here.setLongitude(115.89);
		here.setLocType(61);
		here.setCity("南昌市");
		here.setCityCode("163");
		LocationClient.setLocation(here);
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		standIns.stop();
	}

	private Start.Screen searchTab() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(1);
		screen.settle(1500);
		return screen;
	}

	/** The search tab counts the places around my location and the completed cases; 城管机关 lists its places within 2 km on the map. */
	@Test
	public void theNearbyEntryCountsAndListsThePlacesAroundMe() throws Exception {
		Start.Screen screen = searchTab();
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("城管机关（1）", "城管案件（1）", "热点标注（1）")));

		screen.step("tap:城管机关（1）");
		NearBySearchActivity nearby = (NearBySearchActivity) screen.activity;
		assertEquals(1, nearby.filteredItems.size());
		assertEquals("城管中队", ((InspectOverlayItem) nearby.filteredItems.get(0)).getPhone());
		assertTrue(screen.texts().toString(), screen.texts().contains("城管中队"));
		assertEquals(nearby.filteredItems.get(0).getPoint(), nearby.mapView.getMapCenter());
		String asked = standIns.inspector.received.toString();
		assertTrue(asked, asked.contains("<typeIDs>3,4,5,6</typeIDs>") && asked.contains("<searchR>2000</searchR>"));
		// a name typed in the search box finds the place; its panel shows its name and phone
		screen.step("type:map_et_search=中队");
		screen.step("click:map_btn_search");
		assertEquals(1, nearby.filteredItems.size());
		assertEquals("城管中队", ((android.widget.TextView) screen.find("map_poi_simple_info_name")).getText().toString());
		assertEquals("0791-1111", ((android.widget.TextView) screen.find("map_poi_simple_info_contents")).getText().toString());
	}

	/** A server error shows 无数据 and no place; a kind with nothing near me shows an empty map. */
	@Test
	public void aServerErrorOrNothingNearbyShowsNoPlace() throws Exception {
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		standIns.inspector.failNext.put("searchPublicPOI", new cn.com.pelrara.publicinspect.stubs.InspectorServer.ServiceError(1, "查询失败"));
		NearBySearchActivity failed = (NearBySearchActivity) open("CG_JIGUAN", "城管机关").activity;
		assertEquals("无数据", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(0, failed.filteredItems.size());

		map.places.remove(2);
		assertEquals(0, ((NearBySearchActivity) open("CG_CESUO", "公共厕所").activity).filteredItems.size());
	}

	/** A kind that the map doesn't search (a bank's sub-type from 机构地图) opens, pauses and resumes the map. */
	@Test
	public void aKindWithoutASearchOpensTheMap() throws Exception {
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		Start.Screen screen = open("99", "银行网点");
		new android.app.Instrumentation().callActivityOnPause(screen.activity);
		new android.app.Instrumentation().callActivityOnResume(screen.activity);
		assertEquals(NearBySearchActivity.class, screen.activity.getClass());
	}

	/** A distance typed in the search box narrows the loaded places, also around the kept city position when there is no fix; one beyond 2 km asks the server again, for a bank's outlets too. */
	@Test
	public void aTypedDistanceNarrowsOrWidensThePlaces() throws Exception {
		Start.Screen screen = twoOfficesNearMe();
		NearBySearchActivity nearby = (NearBySearchActivity) screen.activity;
		assertEquals(2, nearby.filteredItems.size());

		((android.widget.EditText) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_et_search)).setText("200");
		nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_btn_search).performClick();
		assertEquals(1, nearby.filteredItems.size());

		((android.widget.EditText) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_et_search)).setText("3000");
		nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_btn_search).performClick();
		screen.settle(1500);
		assertEquals(3, nearby.filteredItems.size());
		assertTrue(standIns.inspector.received.toString().contains("<searchR>3000</searchR>"));

		// a bank's outlets are asked for again under the bank's own type
		map.places.add(new MapFunctions.Place(7, 34, "工行网点", "八一大道8号", "", 28681000, 115890000));
		screen = open("34", "工商银行");
		nearby = (NearBySearchActivity) screen.activity;
		assertEquals(1, nearby.filteredItems.size());
		standIns.inspector.received.clear();
		((android.widget.EditText) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_et_search)).setText("3000");
		nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_btn_search).performClick();
		screen.settle(1500);
		String asked = standIns.inspector.received.toString();
		assertTrue(asked, asked.contains("<typeIDs>34</typeIDs>") && asked.contains("<searchR>3000</searchR>"));

		// with no fix the city position kept in microdegrees is the centre
		LocationClient.setLocation(null);
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool.setValueArray("SP_LOCATE_CITY", new String[] { "LOCATE_CITY_LATITUDE", "LOCATE_CITY_LONGITUDE" },
				new String[] { "28680000", "115890000" });
		nearby = (NearBySearchActivity) open("CG_JIGUAN", "城管机关").activity;
		((android.widget.EditText) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_et_search)).setText("200");
		nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_btn_search).performClick();
		assertEquals(1, nearby.filteredItems.size());
		assertEquals("城管中队", ((InspectOverlayItem) nearby.filteredItems.get(0)).getPhone());
	}

	/** The type filter keeps the picked type; a row tapped then shows its place; 全部 brings every place back, and a search still finds the places that a filter hides. */
	@Test
	public void aTypePickedInTheFilterKeepsItsPlacesAndAllBringsTheRestBack() throws Exception {
		Start.Screen screen = twoOfficesNearMe();
		NearBySearchActivity nearby = (NearBySearchActivity) screen.activity;
		android.widget.Spinner filter = nearby.interestSpinner;
		assertEquals("办事窗口", filter.getAdapter().getItem(2)); // type 4, after 城管机关 (3)
		filter.getOnItemSelectedListener().onItemSelected(filter, null, 2, 2);
		assertEquals(1, nearby.itemOverlay.size());
		assertEquals("城管大队", ((InspectOverlayItem) nearby.itemOverlay.getItem(0)).getPhone());

		android.widget.ListView list = ((cn.com.pelrara.publicinspect.widget.StepLoadListView) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_poi_detail_info_listview)).getListView();
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("城管大队", ((android.widget.TextView) screen.find("map_poi_simple_info_name")).getText().toString());

		filter.getOnItemSelectedListener().onItemSelected(filter, null, 0, 0);
		assertEquals(2, nearby.itemOverlay.size());
		filter.getOnItemSelectedListener().onItemSelected(filter, null, 2, 2);
		screen.step("type:map_et_search=中队");
		screen.step("click:map_btn_search");
		assertEquals(1, nearby.filteredItems.size());
	}

	/** A photo tapped in a place's row of the list is fetched from the media servlet and opened. */
	@Test
	public void aPhotoTappedInAPlacesRowIsFetchedAndOpened() throws Exception {
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // its first fix
		byte[] jpeg = { (byte) 0xff, (byte) 0xd8, 7, 8, 9, (byte) 0xff, (byte) 0xd9 };
		map.places.get(0).media = "PublicPOI/1/20260102030405.jpg";
		standIns.media.files.put("PublicPOI/1/20260102030405.jpg", jpeg);
		new java.io.File(cn.com.pelrara.publicinspect.AppPath.CACHE_PATH + "PublicPOI/1/20260102030405.jpg").delete();
		NearBySearchActivity nearby = (NearBySearchActivity) open("CG_JIGUAN", "城管机关").activity;

		nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_imgShowInterest).performClick();
		android.widget.ListView list = ((cn.com.pelrara.publicinspect.widget.StepLoadListView) nearby.findViewById(cn.com.pelrara.publicinspect.R.id.map_poi_detail_info_listview)).getListView();
		android.widget.GridView grid = (android.widget.GridView) list.getAdapter().getView(0, null, list)
				.findViewById(cn.com.pelrara.publicinspect.R.id.jigou_img_gallery);
		org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null)
			;
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		android.content.Intent view = null;
		for (long end = System.currentTimeMillis() + 3000; view == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			view = app.getNextStartedActivity();
		}

		org.junit.Assert.assertNotNull("nothing opened", view);
		assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
		org.junit.Assert.assertArrayEquals(jpeg, java.nio.file.Files.readAllBytes(new java.io.File(view.getData().getPath()).toPath()));
	}

	/** A place's row of the list says 好评 and 差评; a 差评 counts for the phone; its share icon opens the share screen. */
	@Test
	public void aPlacesRowTakesARating() throws Exception {
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // its first fix
		map.places.add(new MapFunctions.Place(6, 15, "家政店", "八一大道6号", "", 28680300, 115890300));
		Start.Screen screen = open("CG_BMJIAZHENG", "家政");
		screen.step("click:map_imgShowInterest");
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("好评", "差评")));

		screen.step("tap:差评");
		screen.settle(1000);
		assertEquals("踩+1", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals("[-1]", map.places.get(4).ratings.values().toString());

		screen.step("click:case_list_item_share_img");
		assertEquals(cn.com.pelrara.publicinspect.share.ShareActivity.class, screen.activity.getClass());
		assertTrue(screen.activity.getIntent().getSerializableExtra("ShareBO") instanceof cn.com.pelrara.publicinspect.share.ShareContent);
	}

	/** 城管机关 opened with a fix: 城管中队 (type 3) and 城管大队 (type 4, 500 m away) are near me. */
	private Start.Screen twoOfficesNearMe() throws Exception {
		MainActivity.locateService = org.robolectric.Robolectric.setupService(LocateService.class);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // its first fix
		map.places.add(new MapFunctions.Place(5, 4, "城管大队", "八一大道7号", "0791-5555", 28685000, 115890000));
		return open("CG_JIGUAN", "城管机关");
	}

	private Start.Screen open(String type, String text) throws Exception {
		SearchItem item = new SearchItem();
		item.setType(type);
		item.setText(text);
		Start.Screen screen = Start.Screen.open(NearBySearchActivity.class,
				new android.content.Intent().putExtra("title", "我的周边").putExtra("key", item));
		screen.settle(1500);
		return screen;
	}
}
