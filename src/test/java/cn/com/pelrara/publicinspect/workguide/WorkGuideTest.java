/*
 * Walks the work guide from the main type list through sub types and processes to a process
 * detail. At each step it checks the screen shown and the id that the last request of the matching
 * call carried. It also checks that a search sends its words after an initial server error, and
 * that two quick search taps do not list a process twice. The data, the server, open and
 * lastRequest come from InfoTestBase.
 */
package cn.com.pelrara.publicinspect.workguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.InspectorServer;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class WorkGuideTest extends InfoTestBase {

	/** Main types, their sub types, the processes of a sub type and a process's detail. */
	@Test
	public void guideWalksFromTypesToAProcess() throws Exception {
		// Rows 1 and 3 have SID 0. The main list is expected to show their MN names, and not row
		// 2's sub type name 身份证.
		info.add("guideType", "ID", "1", "MID", "1", "SID", "0", "MN", "户籍办理", "SN", "", "TID", "1");
		info.add("guideType", "ID", "2", "MID", "1", "SID", "11", "MN", "户籍办理", "SN", "身份证", "TID", "2");
		info.add("guideType", "ID", "3", "MID", "2", "SID", "0", "MN", "社保", "SN", "", "TID", "3");
		info.add("process", "ID", "7", "MID", "1", "SID", "11", "MN", "户籍办理", "SN", "身份证", "WN", "首次申领", "WC", "带户口本到派出所");
		Start.Screen screen = open(WorkGuideListActivity.class, new Intent());
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.contains("户籍办理") && texts.contains("社保") && !texts.contains("身份证"));

		// Opening a main type must send its id, here 1 for 户籍办理, as mainTypeID.
		screen.step("item:list=1");
		assertEquals(WorkGuideSubListActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("身份证"));
		assertTrue(lastRequest("getWorkGuideTypeList").contains("<mainTypeID>1</mainTypeID>"));

		// The sub type 身份证 has SID 11, which must reach the process list request as subTypeID.
		screen.step("item:list=1");
		assertEquals(WorkProcessListActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("首次申领"));
		assertTrue(lastRequest("getWorkProcessList").contains("<subTypeID>11</subTypeID>"));

		// Process 7 is the only row with SID 11, so its id goes to the detail request, and its WC
		// text appears on the detail screen.
		screen.step("item:list=1");
		assertEquals(WorkProcessDetailActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("带户口本到派出所"));
		assertTrue(lastRequest("getWorkProcessDetail").contains("<id>7</id>"));
	}

	/** A search sends its words and lists only what matches; a server error leaves the list empty. */
	@Test
	public void searchSendsTheWordsAndAServerErrorShowsNothing() throws Exception {
		info.add("guideType", "ID", "1", "MID", "1", "SID", "0", "MN", "户籍办理", "SN", "", "TID", "1");
		info.add("guideType", "ID", "3", "MID", "2", "SID", "0", "MN", "社保", "SN", "", "TID", "3");
		// Only the first getWorkGuideTypeList call fails, so the list starts empty and the later
		// search call succeeds.
		standIns.inspector.failNext.put("getWorkGuideTypeList", new InspectorServer.ServiceError(-1, "服务忙"));
		Start.Screen screen = open(WorkGuideListActivity.class, new Intent());
		assertTrue(screen.texts().toString(), !screen.texts().contains("社保"));

		// tel_edit is the search field. Its text must be sent as the condition, and the list must
		// narrow to the match.
		screen.step("type:tel_edit=社保");
		screen.step("click:btn_search");
		assertTrue(lastRequest("getWorkGuideTypeList").contains("<condition>社保</condition>"));
		assertTrue(screen.texts().toString(), screen.texts().contains("社保") && !screen.texts().contains("户籍办理"));
	}

	/** A second tap on search while the first search loads lists each process once. */
	@Test
	public void aSecondSearchTapListsEachProcessOnce() throws Exception {
		info.add("process", "ID", "7", "MID", "1", "SID", "11", "MN", "户籍办理", "SN", "身份证", "WN", "首次申领", "WC", "带户口本到派出所");
		// Only the sub type id is set. It matches the SID of the seeded process.
		WorkGuideType type = new WorkGuideType();
		type.setSubTypeId(11);
		Start.Screen screen = open(WorkProcessListActivity.class, new Intent().putExtra("WorkGuideTypeBO", type));
		// Both clicks happen before any settle, so the second search starts while the first is
		// still loading.
		screen.find("btn_search").performClick();
		screen.find("btn_search").performClick();
		screen.settle(1500);
		assertEquals(screen.texts().toString(), 1, java.util.Collections.frequency(screen.texts(), "首次申领"));
	}
}
