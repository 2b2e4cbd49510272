/*
 * Drives the home-section screens under Robolectric against the running servers in standIns. Each
 * test seeds data through the HomeFunctions, MapFunctions, SettingsFunctions or PersonalFunctions
 * helpers, all built on the shared standIns.data. It then opens an activity with Start.Screen,
 * drives it with step strings, and checks shown texts, toasts, adapter contents or the calls the
 * inspector recorded. setUp must start the servers before the sample city and the helpers can take
 * their data, and tearDown stops them after every test.
 */
package cn.com.pelrara.publicinspect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.stubs.HomeFunctions;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.MapFunctions;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.SettingsFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {
	private StandIns standIns;
	private HomeFunctions home;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		// home is built on the same data object that the tests' other helpers use, so news added
		// through it is what the screens load.
		home = HomeFunctions.of(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** 互动社区's places (社区选择) and news (完成) narrow to the community chosen from the areas that the city's update put on the phone. */
	@Test
	public void theChosenCommunityNarrowsThePlacesAndTheNews() throws Exception {
		SettingsFunctions settings = SettingsFunctions.of(standIns.data);
		settings.add("District", "ID", "1", "Name", "东宝区");
		settings.add("Street", "ID", "11", "Name", "龙泉街道", "DistrictID", "1");
		settings.add("Community", "ID", "111", "Name", "象山社区", "DistrictID", "1", "StreetID", "11");
		// The districts, streets and communities added above reach the screen's pickers only after
		// this update call. The chain 1 → 11 → 111 is the one that the choose steps walk.
		cn.com.pelrara.publicinspect.gegequn.PatrolGroupTest.update("UPDATESQL");
		MapFunctions map = MapFunctions.of(standIns.data);
		// Both places have POI type 55, the type the screen is opened with, so both show before
		// any narrowing.
		map.places.add(new MapFunctions.Place(1, 55, "象山超市", "象山大道1号", "", 0, 0));
		map.places.add(new MapFunctions.Place(2, 55, "泉口超市", "泉口路2号", "", 0, 0));
		HomeFunctions.News ours = home.addNews(3, 11, "象山社区包粽子", "端午", "2024-05-06 08:00:00");
		home.addNews(3, 11, "泉口社区舞会", "周末", "2024-05-07 08:00:00");
		// The chained assignments give the first place and the first news the same ids: district
		// 1, street 11, community 111. The second place and the second news keep their own values,
		// so only the first of each matches the chosen community.
		map.places.get(0).district = ours.districtId = 1;
		map.places.get(0).street = ours.streetId = 11;
		map.places.get(0).community = ours.communityId = 111;
		// Each picker is opened and then given the row named in the settings above, and
		// gegequn_btn confirms. The same steps are reused on both screens.
		String[] choose = { "click:query_districtID", "row:东宝区", "click:query_streetID", "row:龙泉街道", "click:query_communityID",
				"row:象山社区", "click:gegequn_btn" };

		Start.Screen screen = Start.Screen.open(BMServiceChildListActivity.class, new Intent().putExtra("poiTypeID", 55).putExtra("mainTypeID", 3));
		screen.settle(1500);
		// Before narrowing, the unmatched place must be shown, so its later absence comes from the
		// filter and not from missing data.
		assertTrue(screen.texts().toString(), screen.texts().contains("名称：泉口超市"));
		screen.step("click:completeButton");
		for (String step : choose)
			screen.step(step);
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().contains("名称：象山超市") && !screen.texts().contains("名称：泉口超市"));

		screen = Start.Screen.open(NewsListActivity.class, new Intent().putExtra("mainTypeID", 3).putExtra("subTypeID", 11));
		screen.settle(1500);
		NewsListActivity list = (NewsListActivity) screen.activity;
		// The adapter is read directly: both news items of main type 3 and sub type 11 are loaded
		// before any choice.
		assertEquals(2, list.adapter.getCount());
		screen.step("click:completeButton");
		for (String step : choose)
			screen.step(step);
		// After the choice, only the news whose community id was set to 111 remains.
		assertEquals(1, list.adapter.getCount());
		assertEquals("象山社区包粽子", list.adapter.getItem(0).getReportTag());
	}

	/** Opens the news detail as NewsListActivity does, with the item of the list. */
	private Start.Screen openDetail(HomeFunctions.News item) throws Exception {
		HomeNews news = new HomeNews();
		news.setId(item.id);
		news.setReportTag(item.title);
		news.setContent(item.content);
		// The creation time is carried in localPath and the recruit flag in totalCount; openDetail
		// builds the item this way so the detail screen gets what the list would pass it.
		news.setLocalPath(item.createTime);
		news.setTotalCount(item.recruit);
		// childTypeID is -1, and the whole HomeNews object goes in the newsid extra.
		Intent intent = new Intent().putExtra("newsid", news).putExtra("mainTypeID", item.mainType)
				.putExtra("subTypeID", item.subType).putExtra("childTypeID", -1);
		Start.Screen screen = Start.Screen.open(NewsDetailActivity.class, intent);
		screen.settle(1500);
		return screen;
	}

	@Test
	public void aRecruitOrderIsAppliedForOnceAndItsStateShowsWhenOpenedAgain() throws Exception {
		HomeFunctions.News recruit = home.addNews(NewsCategory.DYNAMIC_INFO, 0, "志愿者招募", "周末清扫河道", "2024-05-01 10:00:00");
		// recruit = 1 makes the detail screen show the 申请 button that the test taps.
		recruit.recruit = 1;
		HomeNewsTest.login("13800000002", "李四");
		Start.Screen screen = openDetail(recruit);

		screen.step("tap:申请");

		// The application is stored under the phone number with the value -1. Right after
		// applying, the button reads 已领取.
		assertEquals(Integer.valueOf(-1), recruit.applications.get("13800000002"));
		assertEquals("招募令已申请，请等待审核", ShadowToast.getTextOfLatestToast());
		assertEquals("已领取", ((TextView) screen.find("news_get_button")).getText().toString());

		screen = openDetail(recruit);
		// Reopening shows 已申请. The recorded getPublicNewsApplyState call shows that this state
		// came from the server and not from the previous screen.
		assertEquals("已申请", ((TextView) screen.find("news_get_button")).getText().toString());
		assertTrue(standIns.inspector.calls().contains("getPublicNewsApplyState"));
	}

	@Test
	public void aRefusedApplicationSaysSoAndStoresNothing() throws Exception {
		HomeFunctions.News recruit = home.addNews(NewsCategory.DYNAMIC_INFO, 0, "志愿者招募", "周末清扫河道", "2024-05-01 10:00:00");
		recruit.recruit = 1;
		HomeNewsTest.login("13800000003", "王五");
		Start.Screen screen = openDetail(recruit);
		// failNext is set after the detail screen has loaded, so only the apply request fails and
		// not the loading.
		standIns.inspector.failNext.put("applyPublicNews", new InspectorServer.ServiceError(-4, "已被领取完毕"));

		screen.step("click:news_get_button");

		// The toast is the screen's own failure text and not the server's message, and no
		// application is kept.
		assertEquals("申请失败,请重新申请", ShadowToast.getTextOfLatestToast());
		assertTrue(recruit.applications.isEmpty());
	}

	@Test
	public void theConvenienceListShowsTheServersEntries() throws Exception {
		home.addCommunity(ReportType.SERVICE, 12, 1, "保洁到家", 0);
		home.addCommunity(ReportType.SERVICE, 12, 2, "月嫂服务", 0);
		// This entry has sub type 14 while the list is opened for 12, so it must be left out.
		home.addCommunity(ReportType.SERVICE, 14, 1, "家电维修", 0);
		Intent intent = new Intent().putExtra("mainTypeID", ReportType.SERVICE).putExtra("subTypeID", 12);

		Start.Screen screen = Start.Screen.open(BMServiceListActivity.class, intent);
		screen.settle();

		// On failure the message also lists what the inspector received, which shows whether the
		// list request was made at all.
		assertTrue(screen.texts() + " " + standIns.inspector.received, screen.texts().containsAll(java.util.Arrays.asList("家政", "保洁到家", "月嫂服务")));
		assertTrue(!screen.texts().contains("家电维修"));
	}

	/** 家政 → 保洁 from the start: the place shows what it offers; a phone's 好评 counts once, then it is refused. */
	@Test
	public void aPlaceIsRatedOnceByAPhone() throws Exception {
		// sampleData seeds the place of POI type 15, whose description the screen must show.
		Start.sampleData(standIns);
		Intent intent = new Intent().putExtra("mainTypeID", 3).putExtra("subTypeID", 12).putExtra("poiTypeID", 15);
		Start.Screen screen = Start.Screen.open(BMServiceChildListActivity.class, intent);
		screen.settle(1500);
		assertTrue(screen.texts().toString(), screen.texts().contains("描述：日常保洁、家电清洗"));

		screen.step("tap:好评");
		screen.settle(1000);
		assertEquals("赞+1", ShadowToast.getTextOfLatestToast());
		screen = Start.Screen.open(BMServiceChildListActivity.class, intent);
		screen.settle(1500);
		// After reopening, the count (1) shows that the 好评 was stored on the server side.
		assertTrue(screen.texts().toString(), screen.texts().contains("(1)"));
		screen.step("tap:差评");
		assertEquals("您已经点过赞！", ShadowToast.getTextOfLatestToast());
		// Exactly one rating stays on the first place, with value 1: the later 差评 from the same
		// phone added nothing.
		assertEquals("[1]", cn.com.pelrara.publicinspect.stubs.MapFunctions.of(standIns.data).places.get(0).ratings.values().toString());
	}

	@Test
	public void theUserListRanksUsersByMark() throws Exception {
		// The higher mark is added second, so a first row that holds it shows that the list ranks
		// by mark and does not keep insertion order.
		for (String[] user : new String[][] { { "13800000004", "赵六", "20" }, { "13800000005", "钱七", "90" } }) {
			PersonalFunctions.Account account = new PersonalFunctions.Account(user[0]);
			account.name = user[1];
			account.mark = Integer.parseInt(user[2]);
			PersonalFunctions.of(standIns.data).accounts.put(user[0], account);
		}

		Start.Screen screen = Start.Screen.open(UserListActivity.class, new Intent());
		screen.settle();

		UserListActivity list = (UserListActivity) screen.activity;
		assertTrue(standIns.inspector.received.toString(), list.items != null);
		assertEquals(2, list.items.size());
		// The account with mark 90 comes first.
		assertEquals("钱七", ((UserInfo) list.items.get(0)).getUserName());
	}
}
