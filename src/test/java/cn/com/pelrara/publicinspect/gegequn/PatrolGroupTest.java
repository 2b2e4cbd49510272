/*
 * Checks the patrol group screens: the list of the user's own district, the name and area queries,
 * the summary, and an error reply. setUp seeds four members in MapFunctions, saves the user 张三 of
 * district 1 and binds LocateService to MainActivity. The tests then read the visible texts and
 * the requests the inspector received. The update helper runs UpdateService and polls shared
 * preferences until the given item is recorded. It has to run before any screen that reads the
 * published areas.
 */
package cn.com.pelrara.publicinspect.gegequn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class PatrolGroupTest {
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		// Set as a system property for the whole test and cleared in tearDown, so later tests
		// start without it.
		System.setProperty("settleMillis", "1500");
		// The user, 李四 (offline) and 王五 share district 1, while 赵六 is in district 2. The tests
		// rely on this split to tell the district filter and the online-first order apart.
		MapFunctions map = MapFunctions.of(standIns.data);
		map.patrols.add(patrol(1, "张三", "13800000001", 1, true)); // the user himself
		map.patrols.add(patrol(2, "李四", "13800000002", 1, false));
		map.patrols.add(patrol(3, "王五", "13800000003", 1, true));
		map.patrols.add(patrol(4, "赵六", "13800000004", 2, true));
		// The saved user matches patrol 1 by name, phone and district, which is why 张三 is expected
		// to be missing from his own group's list.
		UserInfo user = new UserInfo();
		user.setPersonName("张三");
		user.setCellPhone("13800000001");
		user.setDistrictId(1);
		new InfoPersonalRepository().saveUserInfo(user);
		// the main screen has bound the location service before any map screen opens
		cn.com.pelrara.publicinspect.MainActivity.locateService = org.robolectric.Robolectric
				.setupService(cn.com.pelrara.publicinspect.generalsearch.LocateService.class);
	}

	/**
	 * Builds a member with street and community ids of 0 and empty names. The latitude grows by
	 * id/1000, so each member has its own point. For example, id 2 gives 28.682, which the map
	 * test expects as 28682000 microdegrees.
	 */
	private static MapFunctions.Patrol patrol(int id, String name, String phone, int district, boolean online) {
		MapFunctions.Patrol p = new MapFunctions.Patrol(id, name, phone, district, "东湖区", 0, "", 0, "");
		p.online = online;
		p.latitude = 28.68 + id / 1000.0;
		p.longitude = 115.89;
		return p;
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("settleMillis");
		// Overwrites the user saved in setUp with an empty one, so the next test does not start
		// with 张三 saved.
		new InfoPersonalRepository().saveUserInfo(new UserInfo());
		standIns.stop();
	}

	/** My district's group lists the others, online first; a member opens on the map. */
	@Test
	public void theGroupListsMyDistrictsMembersAndShowsOneOnTheMap() throws Exception {
		Start.Screen screen = Start.Screen.open(GeGeQunListActivity.class, new Intent());
		screen.settle(1500);
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("王五", "李四")));
		assertTrue(texts.toString(), !texts.contains("张三") && !texts.contains("赵六"));
		// 王五 is online and 李四 is offline. A smaller index for 王五 therefore shows that online
		// members are listed first.
		assertTrue(texts.indexOf("王五") < texts.indexOf("李四"));
		// The query sent to the inspector must carry the saved user's district, 1.
		assertTrue(standIns.inspector.received.toString().contains("<districtID>1</districtID>"));

		android.widget.ListView list = ((cn.com.pelrara.publicinspect.widget.StepLoadListView) screen.find("querygegequn_list_listview")).getListView();
		// Clicks position 1 of the list, which the assertions below expect to be the offline 李四.
		list.performItemClick(null, 1, 1);
		screen.settle(1500);
		GeGeMapActivity map = (GeGeMapActivity) screen.activity;
		assertTrue(screen.texts().toString(), screen.texts().contains("李四(离线)"));
		// 李四 has id 2, so his point is 28.682, 115.89, or GeoPoint(28682000, 115890000). The map
		// must centre on that point after conversion from WGS-84 to Baidu coordinates.
		assertEquals(com.baidu.mapapi.utils.CoordinateConvert.fromWgs84ToBaidu(
				new com.baidu.platform.comapi.basestruct.GeoPoint(28682000, 115890000)), map.mapView.getMapCenter());
	}

	/** 找社区 looks the members up by name part, across districts. */
	@Test
	public void theQueryFindsMembersByName() throws Exception {
		Start.Screen screen = Start.Screen.open(GeGeQunListActivity.class, new Intent());
		screen.settle(1500);
		screen.step("tap:找社区");
		// 六 matches only 赵六, who is in district 2, so a hit shows the name query reaches beyond
		// the user's district.
		screen.step("type:query_humanName=六");
		screen.step("click:gegequn_btn");
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("赵六") && !texts.contains("王五"));
		assertTrue(standIns.inspector.received.toString().contains("<humanName>六</humanName>"));
	}

	/**
	 * The program's update, as it runs once a city is chosen (UpdateService), until it has recorded the given item
	 * (UPDATESQL, EVENTTYPE) as applied.
	 */
	public static void update(String item) throws Exception {
		cn.com.pelrara.publicinspect.LoginActivity.initAssets();
		cn.com.pelrara.publicinspect.DatabaseHelper.getDatabase().close(); // the file of this test's SD card
		cn.com.pelrara.publicinspect.util.config.AppConfig.useServerUrl = false;
		// With no intent supplied, startCommand is called with flags 0 and start id 1.
		org.robolectric.Robolectric.buildService(cn.com.pelrara.publicinspect.update.UpdateService.class).create().startCommand(0, 1);
		// Polls every 100 ms, up to 100 times (about 10 s), while the APK_VERSION_ID under
		// SP_CUR_<item>_RULE<city code> is still the default "0". It returns as soon as any other
		// value appears, or silently when the time runs out.
		for (int i = 0; i < 100 && "0".equals(cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool.getValue("SP_CUR_" + item
				+ "_RULE" + cn.com.pelrara.publicinspect.util.config.AppConfig.getCityCode(), "APK_VERSION_ID", "0")); i++)
			Thread.sleep(100);
	}

	/** The city's published areas and summary reach the phone: 找社区 offers them, and the community chosen narrows the group. */
	@Test
	public void thePublishedAreasAreOfferedAndTheChosenCommunityNarrowsTheGroup() throws Exception {
		SettingsFunctions settings = SettingsFunctions.of(standIns.data);
		// The rows link by ID: street 11 lies in district 1, and community 111 lies in street 11.
		// The pickers below are chosen in that same order.
		settings.add("District", "ID", "1", "Name", "东湖区");
		settings.add("Street", "ID", "11", "Name", "豫章街道", "DistrictID", "1");
		settings.add("Community", "ID", "111", "Name", "墩子塘社区", "DistrictID", "1", "StreetID", "11");
		settings.add("GEGESUMMARY", "ID", "1", "Content", "东湖区的网格员");
		// 钱七 is the only member in community 111. The members seeded in setUp have community 0, so
		// after narrowing only 钱七 should remain.
		MapFunctions.of(standIns.data).patrols.add(new MapFunctions.Patrol(5, "钱七", "13800000005", 1, "东湖区", 11, "豫章街道", 111, "墩子塘社区"));
		// Waits until UPDATESQL is recorded as applied, so the rows added above have reached the
		// phone before the screens read them.
		update("UPDATESQL");

		assertTrue(Start.Screen.open(GeGeQunSummaryActivity.class, new Intent()).texts().contains("东湖区的网格员"));
		Start.Screen screen = Start.Screen.open(GeGeQunQueryActivity.class, new Intent());
		for (String step : new String[] { "click:query_districtID", "row:东湖区", "click:query_streetID", "row:豫章街道",
				"click:query_communityID", "row:墩子塘社区", "click:gegequn_btn" })
			screen.step(step);
		screen.settle(1500);
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("钱七") && !texts.contains("王五") && !texts.contains("李四"));
		assertTrue(standIns.inspector.received.toString().contains("<communityID>111</communityID>"));
	}

	/** A server error leaves the group empty. */
	@Test
	public void aServerErrorLeavesTheGroupEmpty() throws Exception {
		// Registers a ServiceError with code 1 for the next getPatrolGroup call. The seeded 王五
		// must then not appear.
		standIns.inspector.failNext.put("getPatrolGroup", new InspectorServer.ServiceError(1, "查询失败"));
		Start.Screen screen = Start.Screen.open(GeGeQunListActivity.class, new Intent());
		screen.settle(1500);
		assertTrue(screen.texts().toString(), !screen.texts().contains("王五"));
	}
}
