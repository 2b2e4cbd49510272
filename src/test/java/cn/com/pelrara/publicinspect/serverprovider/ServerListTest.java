/*
 * Walks the search tab's service section from the main screen of the sample city with the sample
 * data loaded. Tapping the section leads to the type list, then to a type's sub types, then to the
 * providers of one sub type. At each level the test checks the activity class, the visible texts
 * and, for the sub types, the request sent.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest extends InfoTestBase {

	/** The search tab's service section opens the provider types, then a type's sub types, then the providers of one. */
	@Test
	public void theSearchTabsServiceSectionLeadsThroughTypesToProviders() throws Exception {
		Start.sampleCity(standIns.data);
		Start.sampleData(standIns);
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		((MainActivity) screen.activity).switchTab(1);
		screen.settle(1500);

		screen.step("tap:便民服务");
		assertEquals(ServerListActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("家政服务", "维修服务")));

		// The same item position is picked on the type list here and on the sub type list below.
		screen.step("item:list=1");
		assertEquals(ServerSubListActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("保洁") && !screen.texts().contains("维修服务"));
		// The sub type request must carry the main type chosen on the previous screen.
		assertTrue(lastRequest("getServerTypeList").contains("<mainTypeID>1</mainTypeID>"));

		screen.step("item:list=1");
		assertEquals(ServerItemListActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("名称:安心家政"));
	}
}
