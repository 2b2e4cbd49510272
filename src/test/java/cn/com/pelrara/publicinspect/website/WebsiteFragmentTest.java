package cn.com.pelrara.publicinspect.website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.InspectorData;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class WebsiteFragmentTest extends InfoTestBase {

	@Before
	public void cityWithWebsitesTab() {
		MainActivity.tabItems = null;
		InspectorData.City city = Start.sampleCity(standIns.data);
		List<InspectorData.Tab> tabs = standIns.data.tabs.get(city.code);
		// a configuration version of its own, so the app takes these tabs rather than a cached set
		standIns.data.funcVersion = "website-tab";
		tabs.set(4, new InspectorData.Tab(5, "官方网站", "website.WebsiteFragment", "topbar_dial", "FRAGMENT"));
		info.add("website", "ID", "1", "RW", "1", "DN", "市政府网站", "DV", "http://127.0.0.1/gov", "GROUP", "3");
	}

	/** The websites tab of the city lists the official websites; a tap opens the site in the browser. */
	@Test
	public void websitesTabListsAndOpensTheSites() throws Exception {
		System.clearProperty("settleMillis");
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		MainActivity main = (MainActivity) screen.activity;
		main.switchTab(4);
		// the tab opens half a second after the tap
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		screen.settle();
		assertTrue(screen.texts().toString(), screen.texts().contains("市政府网站"));
		assertTrue(lastRequest("getPublicOfficialDataList").contains("<startID>0</startID>"));

		AdapterView<?> list = (AdapterView<?>) screen.find("list");
		list.performItemClick(null, 1, 1);
		Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://127.0.0.1/gov", opened.getDataString());
	}
}
