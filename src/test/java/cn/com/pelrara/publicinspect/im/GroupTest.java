/*
 * Tests group chat under Robolectric against the running servers. Opening a chat with two contacts
 * must leave the IM server with one group, created by ME with three users. A text sent there must
 * reach each member's pending queue with the group as sender and ME as group sender. The group's
 * information screen then renames it, and the chat shows the new name. The second test opens a
 * chat with a group id the server lacks and expects a toast and the chat to close.
 */
package cn.com.pelrara.publicinspect.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.User;
import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.im.chat.ChatActivity;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.pelrara.publicinspect.im.group.GroupInfoActivity;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** A chat with several contacts makes a group; its messages go to every member; its information screen. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
	static final String ME = ImConnectionTest.ME;
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		// start seeds the sample city and logs ME in, the user who becomes the group's creator.
		standIns = ImConnectionTest.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	static ContactItem contact(String id, String name) {
		// The title carries the user id and the content the display name, as in
		// ChatTest.chatWithPeer.
		ContactItem c = new ContactItem();
		c.setTitle(id);
		c.setContent(name);
		return c;
	}

	@Test
	public void chattingWithTwoContactsMakesAGroupThatRelaysAndShowsItsInformation() throws Exception {
		Start.Screen screen = ImConnectionTest.mainScreenOnline(standIns);
		List<ContactItem> contacts = new ArrayList<ContactItem>();
		contacts.add(contact("13900000002", "李四"));
		contacts.add(contact("13900000003", "王五"));
		// A null group id with a list of contacts makes a new group; the second test passes an id
		// instead.
		IMChatUtil.openChat(screen.activity, contacts, null);
		// The group's name is generated from ME's name and the first contact's name, followed by
		// 等.
		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> screen.activity instanceof ChatActivity && screen.texts().contains("张三、李四等")));

		assertEquals(1, standIns.im.groups.size());
		Group group = standIns.im.groups.values().iterator().next();
		assertEquals(ME, group.getCreateID());
		// Three users: the two contacts plus ME.
		assertEquals(3, group.getUsers().size());

		screen.step("type:et_sendmessage=大家好");
		screen.find("btn_send").performClick();
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> standIns.im.pending.containsKey("13900000003")));
		MsgPacket relayed = (MsgPacket) standIns.im.pending.get("13900000003").get(0);
		// The relayed packet names the group as its sender and ME as the group sender.
		assertEquals(group.getID(), relayed.getSendID());
		assertEquals(ME, relayed.getGroupSendID());
		assertEquals("大家好", relayed.getContent());
		assertTrue(standIns.im.pending.containsKey("13900000002"));

		screen.find("iv_opengroupinfo").performClick();
		screen.settle(1500);
		assertEquals(GroupInfoActivity.class, screen.activity.getClass());
		List<String> texts = screen.texts();
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("张三、李四等", "李四", "王五", "解散该群")));

		// the owner renames it in the dialog of 群名: its information and its chat show the new name
		screen.step("click:groupname_par");
		screen.step("type:userinfo_update_content=解放路网格群");
		screen.step("dialog:确定");
		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> screen.texts().contains("解放路网格群")));
		assertEquals("解放路网格群", group.getName());
		screen.step("back");
		assertEquals(ChatActivity.class, screen.activity.getClass());
		assertTrue(screen.texts().toString(), screen.texts().contains("解放路网格群"));
	}

	@Test
	public void aGroupThatTheServerDoesNotKnowSaysSoAndClosesTheChat() throws Exception {
		Start.Screen screen = ImConnectionTest.mainScreenOnline(standIns);
		// An empty contact list and an id that the IM server does not know.
		IMChatUtil.openChat(screen.activity, new ArrayList<ContactItem>(), "g404");
		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> "获取群信息失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
		screen.settle(500);
		// After the toast the chat has closed, so the current activity is no longer a
		// ChatActivity.
		assertTrue(screen.activity.getClass() != ChatActivity.class);
	}
}
