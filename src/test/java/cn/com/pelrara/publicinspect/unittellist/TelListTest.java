package cn.com.pelrara.publicinspect.unittellist;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class TelListTest extends InfoTestBase {

	/** The unit telephone list shows the units and their numbers; a search narrows it. */
	@Test
	public void unitTelephonesAreListedAndSearched() throws Exception {
		info.add("unitTel", "ID", "1", "UN", "市城管局", "TEL", "12319", "ADDRESS", "人民路1号");
		info.add("unitTel", "ID", "2", "UN", "市水务局", "TEL", "96116", "ADDRESS", "江边路2号");
		Start.Screen screen = open(TelListActivity.class, new Intent());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("市城管局", "12319", "市水务局")));

		screen.step("type:tel_edit=水务");
		screen.step("click:btn_search");
		assertTrue(lastRequest("getUnitTelList").contains("<condition>水务</condition>"));
		assertTrue(screen.texts().toString(), screen.texts().contains("市水务局") && !screen.texts().contains("市城管局"));
	}
}
