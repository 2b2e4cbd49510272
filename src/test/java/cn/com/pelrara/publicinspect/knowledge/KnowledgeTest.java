/*
 * Drives the knowledge screens under Robolectric against rows added with info.add to the
 * "knowledge" table, where each row holds a type (TID, TN) and an entry. One test opens the list,
 * searches it and opens an entry. The other starts from the type list, then searches inside one
 * type. lastRequest gives the text recorded for the latest call of a named function, so the tests
 * can check the XML fields the search sent.
 */
package cn.com.pelrara.publicinspect.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.Start;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends InfoTestBase {

	/** The knowledge list, its search (title and content words sent back to the list) and an entry. */
	@Test
	public void knowledgeIsListedSearchedAndShown() throws Exception {
		// This row's title does not contain 停车, so after the search it must be gone from the list.
		info.add("knowledge", "ID", "1", "TID", "1", "TN", "环卫", "TITLE", "垃圾分类", "TIME", "2024-01-02", "AUTHOR", "城管局", "CONTENT", "可回收物");
		// AUTHOR holds the literal text "null", which the entry screen must not print (checked at
		// the end of the test).
		info.add("knowledge", "ID", "2", "TID", "2", "TN", "交通", "TITLE", "违章停车", "TIME", "2024-02-03", "AUTHOR", "null", "CONTENT", "罚款");
		// An empty Intent carries no type, so every row is listed under the 知识库 title.
		Start.Screen screen = open(KnowlegeListActivity.class, new Intent());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("知识库", "垃圾分类", "违章停车")));

		// The search screen must return to this same list instance rather than start a new list,
		// as the later assertEquals checks.
		Activity list = screen.activity;
		screen.step("tap:搜索");
		assertEquals(KnowlegeSearchActivity.class, screen.activity.getClass());
		screen.step("type:edit_title=停车");
		screen.step("click:btn_search");
		// Gives the search request and the return to the list up to 1500 ms to finish before the
		// list's texts are read.
		screen.settle(1500);
		assertEquals(list, screen.activity);
		assertTrue(lastRequest("getKnowledgeList").contains("<title>停车</title>"));
		assertTrue(screen.texts().toString(), screen.texts().contains("违章停车") && !screen.texts().contains("垃圾分类"));

		// After the search, position 0 holds 违章停车, the only entry left.
		screen.step("item:lv_knowlege_type=0");
		assertEquals(KnowlegeShowActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("违章停车", "2024-02-03")));
		// The entry must have finished loading, so the 正在加载... text is gone, and the AUTHOR text
		// "null" must not be shown.
		assertTrue(screen.texts().toString(), !screen.texts().contains("null") && !screen.texts().contains("正在加载..."));
	}

	/** The type list shows the server's types; a type's search shows that type's knowledge holding the words. */
	@Test
	public void aTypesSearchShowsItsList() throws Exception {
		// Three entries in two types; entry 1 is in type 1 and its title also holds 停车, so it
		// shows up only if the type filter is dropped.
		info.add("knowledge", "ID", "1", "TID", "1", "TN", "环卫", "TITLE", "停车场保洁", "TIME", "", "AUTHOR", "", "CONTENT", "");
		info.add("knowledge", "ID", "2", "TID", "2", "TN", "交通", "TITLE", "违章停车", "TIME", "", "AUTHOR", "", "CONTENT", "");
		info.add("knowledge", "ID", "3", "TID", "2", "TN", "交通", "TITLE", "限行规定", "TIME", "", "AUTHOR", "", "CONTENT", "");
		Start.Screen screen = open(KnowlegeTypeActivity.class, new Intent());
		// The type screen lists the type names and has no 搜索 entry of its own.
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("环卫", "交通")) && !screen.texts().contains("搜索"));

		// Item 1 is the second type, 交通, with TID 2.
		screen.step("item:lv_knowlege_type=1");
		screen.step("type:edit_title=停车");
		screen.step("click:btn_search");
		screen.settle(1500);
		assertEquals(KnowlegeListActivity.class, screen.activity.getClass());
		// The type's search sends typeID followed by title in the request.
		assertTrue(lastRequest("getKnowledgeList").contains("<typeID>2</typeID><title>停车</title>"));
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("交通", "违章停车")));
		assertTrue(screen.texts().toString(), !screen.texts().contains("停车场保洁") && !screen.texts().contains("限行规定"));
	}
}
