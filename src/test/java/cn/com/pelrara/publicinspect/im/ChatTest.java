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

import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.im.chat.ChatActivity;
import cn.com.pelrara.publicinspect.im.chat.IMChatUtil;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Chat with another user: the screen that the contact list opens (IMChatUtil.openChat). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String ME = ImConnectionTest.ME, PEER = "13900000002";
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = ImConnectionTest.start();
	}

	@After
	public void tearDown() throws Exception {
		standIns.stop();
	}

	/** The main screen (which opens the IM connection), then the chat with PEER. */
	Start.Screen openChat() throws Exception {
		Start.Screen screen = ImConnectionTest.mainScreenOnline(standIns);
		return chatWithPeer(screen);
	}

	static Start.Screen chatWithPeer(Start.Screen screen) throws Exception {
		ContactItem peer = new ContactItem();
		peer.setTitle(PEER);
		peer.setContent("李四");
		IMChatUtil.openChatWithContact(screen.activity, peer);
		screen.settle(1500);
		assertEquals(ChatActivity.class, screen.activity.getClass());
		return screen;
	}

	/**
	 * The chat shows my message of this sub type as the server confirmed it, and rests: the reload
	 * that the confirm starts is done and nothing waits on the main looper. A peer answers after
	 * that, as a person does; an answer kept while a reload that read the table before it is still
	 * running would be dropped from the list by that reload.
	 */
	static boolean confirmedAndAtRest(Start.Screen screen, int subType) {
		android.widget.ListView list = ((cn.com.pelrara.publicinspect.im.chat.StepLoadListView) screen.find("im_chat_steplistview")).getListView();
		boolean confirmed = false;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MsgPacket && ME.equals(((MsgPacket) item).getSendID()) && ((MsgPacket) item).getMsgSubType() == subType)
				confirmed = ((MsgPacket) item).getSendFlag() == 1;
		}
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		return confirmed && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).isIdle();
	}

	/** The texts of every row of the chat's message list (shown or scrolled away). */
	static List<String> rows(Start.Screen screen) {
		android.widget.ListView list = ((cn.com.pelrara.publicinspect.im.chat.StepLoadListView) screen.find("im_chat_steplistview")).getListView();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), texts);
		return texts;
	}

	private static void collect(android.view.View view, List<String> texts) {
		if (view.getVisibility() != android.view.View.VISIBLE)
			return;
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0)
			texts.add(((android.widget.TextView) view).getText().toString());
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
				collect(((android.view.ViewGroup) view).getChildAt(i), texts);
	}

	@Test
	public void aTextGoesToThePeerAndTheirAnswerShowsAndIsKept() throws Exception {
		Start.Screen screen = openChat();
		assertTrue(screen.texts().toString(), screen.texts().contains("李四(离线)"));

		screen.step("type:et_sendmessage=你好，李四");
		screen.find("btn_send").performClick();
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> !standIns.im.messages().isEmpty()));
		MsgPacket sent = standIns.im.messages().get(0);
		assertEquals("你好，李四", sent.getContent());
		assertEquals(PEER, sent.getReceiveID());
		assertEquals(ME, sent.getSendID());
		assertTrue(standIns.im.pending.get(PEER).size() == 1);

		MsgPacket answer = new MsgPacket(1, 1);
		answer.setSendID(PEER);
		answer.setSendName("李四");
		answer.setReceiveID(ME);
		answer.setContent("你好，张三");
		answer.setSendTime(System.currentTimeMillis());
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> confirmedAndAtRest(screen, 1)));
		standIns.im.deliver(answer);
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> rows(screen).contains("你好，张三")));
		assertTrue(rows(screen).contains("你好，李四"));
		// the screen shows both in its message list, which the closed panels leave room for
		assertTrue(screen.texts().toString(), screen.texts().containsAll(java.util.Arrays.asList("你好，李四", "你好，张三")));
		assertTrue(standIns.im.confirmed.contains(answer.getID()));

		// the input panel that a refresh replaces no longer listens to the recorder
		java.lang.reflect.Field panel = ChatActivity.class.getDeclaredField("chatView");
		panel.setAccessible(true);
		cn.com.pelrara.publicinspect.RecordListener voice = ((cn.com.pelrara.publicinspect.im.chat.ChatInputHolder) panel.get(screen.activity)).voiceCallback;
		((ChatActivity) screen.activity).refresh();
		assertTrue(cn.com.pelrara.publicinspect.VoiceRecorder.getInstance().addListener(voice));
		cn.com.pelrara.publicinspect.VoiceRecorder.getInstance().removeListener(voice);

		screen.step("back");
		chatWithPeer(screen);
		List<String> texts = rows(screen);
		assertTrue(texts.toString(), texts.contains("你好，张三") && texts.contains("你好，李四"));
	}
}
