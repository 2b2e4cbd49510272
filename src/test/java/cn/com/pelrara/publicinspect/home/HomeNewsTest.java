/*
 * Drives the news panel of the home tab from the server's data to the detail screen and back into
 * that data. setUp starts the servers, seeds the sample city and wraps the same data in
 * HomeFunctions, so items added with addNews are what the program receives and later carry its
 * read and praise counts. The test adds items, logs a user in through login, launches the program,
 * chooses the city and opens the panel. It then waits for the list to load, opens one item and
 * checks the list, the detail texts and the stored counters. login is static and package-visible,
 * and HomeScreensTest calls it too.
 */
package cn.com.pelrara.publicinspect.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.stubs.HomeFunctions;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class HomeNewsTest {
	private StandIns standIns;
	private HomeFunctions home;

	@Before
	public void setUp() throws Exception {
		// StandIns must be started before sampleCity, which writes into its data; HomeFunctions.of
		// reads that same data.
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		home = HomeFunctions.of(standIns.data);
	}

	@After
	public void tearDown() throws Exception {
		// Stopping the servers after each test keeps one test's data and request log from reaching
		// the next.
		standIns.stop();
	}

	/**
	 * Loads the stored user, sets only phone and name, and saves it back, so any other stored
	 * fields such as a bank manager flag are kept.
	 */
	static void login(String phone, String name) {
		UserInfo user = new InfoPersonalRepository().loadUserInfo();
		user.setCellPhone(phone);
		user.setPersonName(name);
		new InfoPersonalRepository().saveUserInfo(user);
	}

	@Test
	public void theHomeNewsPanelListsTheServersNewsAndTheDetailCountsReadsAndPraise() throws Exception {
		// Two items go into DYNAMIC_INFO and one into ENVIRONMENT; only the first two may reach
		// the list. The second starts with a praise count of 2 so that one click can be checked as
		// 3.
		home.addNews(NewsCategory.DYNAMIC_INFO, 0, "城区道路改造完工", "东宝区主干道改造今日完工通车", "2024-05-01 10:00:00");
		home.addNews(NewsCategory.DYNAMIC_INFO, 0, "公园开放时间调整", "夏季开放时间延长至晚十点", "2024-05-02 09:00:00").goodCount = 2;
		home.addNews(NewsCategory.ENVIRONMENT, 0, "别的栏目", "不在动态信息里", "2024-05-03 09:00:00");
		login("13800000001", "张三");
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		assertEquals(MainActivity.class, screen.activity.getClass());

		screen.step("tap:动态资讯");

		assertEquals(NewsListActivity.class, screen.activity.getClass());
		NewsListActivity list = (NewsListActivity) screen.activity;
		// The list fills its adapter asynchronously, so this polls up to 20 times for 500 ms each,
		// 10 seconds at most, and stops as soon as the adapter is set.
		for (int i = 0; i < 20 && list.adapter == null; i++)
			screen.settle(500);
		assertTrue(standIns.inspector.calls().toString(), list.adapter != null);
		assertEquals(2, list.adapter.getCount());
		// The item added second, with the later time, is expected at position 0, ahead of the
		// first.
		assertEquals("公园开放时间调整", list.adapter.getItem(0).getReportTag());
		assertEquals("城区道路改造完工", list.adapter.getItem(1).getReportTag());
		assertTrue(screen.texts().toString(), java.util.Collections.disjoint(screen.texts(), java.util.Arrays.asList("完成", "爆料")));

		// getView with a null convertView builds a new row for position 0, and clicking it opens
		// that item as a tap would.
		list.adapter.getView(0, null, list.stepListView.getListView()).performClick();
		screen.settle(1500);

		assertEquals(NewsDetailActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("公园开放时间调整"));
		// a news item takes no reply and has nothing to apply for; nothing loads
		assertTrue(screen.texts().toString(), java.util.Collections.disjoint(screen.texts(), java.util.Arrays.asList("发送", "暂无回复", "申请", "正在加载...")));
		// Index 1 of home.news is the item just opened, and opening it once counts one read.
		assertEquals(1, home.news.get(1).readCount);
		screen.step("click:news_good_info_button");
		// The starting count of 2 plus this click gives 3.
		assertEquals(3, home.news.get(1).goodCount);
		assertEquals("赞+1", ShadowToast.getTextOfLatestToast());
	}
}
