/*
 * Tests the 办事流程 screens with two processes, ids 3 and 5, added before each test through the info
 * functions of InfoTestBase. list() replaces entry 1 of the tab list under key 504e9531 with a
 * FUNCTION tab naming ConductProcessListActivity, then launches the app and picks the city so that
 * 发现 opens the list. The tests cover paging and search requests, the search field's clear button,
 * and a detail that reloads after a failed request.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.Start;

/** 办事流程: the list, a screen that a city's configuration opens as a function, and a process's detail. */
@RunWith(RobolectricTestRunner.class)
public class ConductProcessTest extends InfoTestBase {

	@Before
	public void processes() {
		info.add("process", "ID", "3", "SID", "11", "WN", "户籍迁入", "WC", "", "conductObj", "迁入本市的居民");
		// The material is stored with escaped angle brackets; the detail must show them unescaped
		// as 户口簿<原件>.
		info.add("process", "ID", "5", "SID", "12", "WN", "身份证申领", "WC", "", "conductObj", "本市户籍居民", "conductNeedMaterial",
				"户口簿&lt;原件&gt;", "legalTimeLimit", "60日", "inspectTel", "12345");
	}

	private Start.Screen list() throws Exception {
		Start.sampleCity(standIns.data);
		standIns.data.tabs.get("504e9531").set(1, new InspectorData.Tab(2, "办事流程", "conductprocess.ConductProcessListActivity", "topbar_search", "FUNCTION"));
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		assertEquals(ConductProcessListActivity.class, screen.activity.getClass());
		return screen;
	}

	@Test
	public void theListPagesSearchesAndOpensAProcess() throws Exception {
		Start.Screen screen = list();
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("户籍迁入") && texts.contains("身份证申领"));
		// The first page request starts at 0 with an empty condition.
		assertTrue(lastRequest("getWorkProcessList").contains("<startID>0</startID><condition></condition>"));

		// the next page starts after the last process shown
		screen.step("tap:查看更多");
		assertTrue(lastRequest("getWorkProcessList").contains("<startID>5</startID>"));
		// The adapter still holds two rows, so the second page added none.
		assertEquals(2, ((ConductProcessListActivity) screen.activity).adapter.getCount());

		screen.step("type:tel_edit=身份证");
		screen.step("click:btn_search");
		// A search restarts at 0 and sends the keyword as the condition, and only the matching
		// process remains shown.
		assertTrue(lastRequest("getWorkProcessList").contains("<startID>0</startID><condition>身份证</condition>"));
		assertTrue(screen.texts().toString(), screen.texts().contains("身份证申领") && !screen.texts().contains("户籍迁入"));

		// Row 1 of the search result opens process 5, as its detail request shows.
		screen.step("item:list=1");
		assertEquals(ConductProcessDetailActivity.class, screen.activity.getClass());
		assertTrue(lastRequest("getWorkProcessDetail").contains("<id>5</id>"));
		texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("本市户籍居民") && texts.contains("户口簿<原件>") && texts.contains("60日")
				&& texts.contains("12345") && texts.contains("暂无内容"));
		// each value under its label
		for (String[] shown : new String[][] { { "办理对象", "本市户籍居民" }, { "所需材料", "户口簿<原件>" }, { "法定时限", "60日" }, { "监督电话", "12345" } })
			assertEquals(texts.toString(), shown[0], texts.get(texts.indexOf(shown[1]) - 1));
	}

	@Test
	public void theClearButtonShowsOnlyWhileTheSearchFieldHoldsText() throws Exception {
		Start.Screen screen = list();
		screen.step("type:tel_edit=身份证");
		// Typing alone shows the clear button; no search is needed.
		assertEquals(android.view.View.VISIBLE, screen.find("btn_cancel").getVisibility());
		// the user deletes the keyword by hand
		screen.step("type:tel_edit=");
		// Emptying the field removes the button from layout (GONE), not just from view.
		assertEquals(android.view.View.GONE, screen.find("btn_cancel").getVisibility());
	}

	@Test
	public void aDetailThatFailsToLoadLoadsAgainWhenTapped() throws Exception {
		Start.Screen screen = list();
		// Only the next detail request fails with code -1, so the retry after the tap succeeds.
		standIns.inspector.failNext.put("getWorkProcessDetail", new InspectorServer.ServiceError(-1, "服务忙"));
		// Row 1 of the unsearched list opens process 3, whose 迁入本市的居民 appears only after a
		// successful load.
		screen.step("item:list=1");
		assertTrue(screen.texts().toString(), screen.texts().contains("获取信息失败，请点击重试!") && !screen.texts().contains("迁入本市的居民"));

		screen.step("click:process_msg");
		assertTrue(screen.texts().toString(), screen.texts().contains("迁入本市的居民") && !screen.texts().contains("获取信息失败，请点击重试!"));
	}
}
