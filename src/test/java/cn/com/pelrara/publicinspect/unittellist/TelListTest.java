/*
 * Checks the unit telephone list reached from the 发现 tab, against InfoTestBase's servers loaded
 * with the sample city and data: the first page shows units and numbers, and a typed search term
 * is sent as the request's condition and narrows the rows.
 */
package cn.com.pelrara.publicinspect.unittellist;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class TelListTest extends InfoTestBase {

	/** The search tab's 单位电话 header opens the unit telephones and their numbers; a search narrows them. */
	@Test
	public void unitTelephonesAreListedAndSearched() throws Exception {
		Start.sampleCity(standIns.data);
		Start.sampleData(standIns);
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		screen.step("tap:发现");
		screen.step("tap:单位电话");
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("市城管局", "12319", "市水务局")));

		screen.step("type:tel_edit=水务");
		screen.step("click:btn_search");
		// The latest getUnitTelList body must carry the typed text as its condition.
		assertTrue(lastRequest("getUnitTelList").contains("<condition>水务</condition>"));
		assertTrue(screen.texts().toString(), screen.texts().contains("市水务局") && !screen.texts().contains("市城管局"));
	}
}
