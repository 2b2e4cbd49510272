/*
 * Checks the message list and message detail screens against messages kept by the test server.
 * Before each test, a logged-in user's name and phone are saved in shared preferences. The list
 * must ask only for that phone's messages and open one in full. The detail screen, given a message
 * id, loads that message itself.
 */
package cn.com.pelrara.publicinspect.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrara.publicinspect.InfoTestBase;
import cn.com.pelrara.publicinspect.stubs.PersonalFunctions;
import cn.com.pelrara.publicinspect.stubs.Start;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends InfoTestBase {

	@Before
	public void user() {
		// The list screen takes this phone for the sCellPhone field of getMessageList, as the
		// first test checks.
		SharedPrefTool.setValueArray("SP_USER_INFO", new String[] { "USER_INFO_NAME", "USER_INFO_PHONE" },
				new String[] { "张三", "13800000000" });
	}

	/** The user's messages are listed and one opens in full; another user's are not sent. */
	@Test
	public void theUsersMessagesAreListedAndOneOpens() throws Exception {
		PersonalFunctions personal = PersonalFunctions.of(standIns.data);
		personal.addMessage("13800000000", new PersonalFunctions.Message("案件已受理", "您反映的问题已受理", "城管", "2024-05-01 10:00:00"));
		// This message belongs to another phone and must not reach the list.
		personal.addMessage("13900000000", new PersonalFunctions.Message("别人的消息", "x", "城管", "2024-05-01 10:00:00"));
		Start.Screen screen = open(MessageListActivity.class, new Intent());
		assertTrue(screen.texts().toString(), screen.texts().contains("案件已受理") && !screen.texts().contains("别人的消息"));
		assertTrue(lastRequest("getMessageList").contains("<sCellPhone>13800000000</sCellPhone>"));

		((android.widget.ListView) ((cn.com.pelrara.publicinspect.widget.StepLoadListView) screen.find("message_list_listview"))
				.getListView()).getChildAt(0).performClick();
		// Lets the row click open the detail screen and load it before it is checked.
		screen.settle(1500);
		assertEquals(MessageDetailActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("您反映的问题已受理"));
	}

	/** A message opened by its id (showType 1) is loaded from the server. */
	@Test
	public void aMessageIsLoadedByItsId() throws Exception {
		// Message 9 is added to the server's "message" table, and the Intent on the next line asks
		// for it by id.
		info.add("message", "ID", "9", "PHONE", "13800000000", "TITLE", "评价提醒", "CONTENT", "请评价", "SENDTIME", "2024-05-02 09:00:00");
		// With showType 1 and messageID 9, the screen asks the server for that message, whose
		// title and content then show.
		Start.Screen screen = open(MessageDetailActivity.class, new Intent().putExtra("showType", 1).putExtra("messageID", 9));
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("评价提醒", "请评价")));
	}
}
