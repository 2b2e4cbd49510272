/*
 * Tests chat voice and picture messages under Robolectric against the running servers. setUp
 * starts them, seeds the sample city, logs ME in and feeds the shadow microphone generated
 * samples. openChat goes from launch through the city choice to a chat with PEER once ME is
 * online. Each test records or picks media and waits for the IM server to hold the sent MsgPacket.
 * It then checks that the bytes reached the media server under "Http/<name>", with a
 * MediaUploadPath of the inspector's /IM/Media/<name>. Next it delivers a peer message whose media
 * is already stored and checks that the media downloads into AppPath.DIR_ADD_MEDIA.
 */
package cn.com.pelrara.publicinspect.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.im.chat.StepLoadListView;
import cn.com.pelrara.publicinspect.stubs.StandIns;
import cn.com.pelrara.publicinspect.stubs.Start;

/** Voice and picture messages of the chat: their media goes to the media servlet before they are sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
	/**
	 * The ids are shared with ImConnectionTest and ChatTest, so their helpers (login,
	 * chatWithPeer, confirmedAndAtRest) match what this class sends and expects.
	 */
	static final String ME = ImConnectionTest.ME, PEER = ChatTest.PEER;
	private StandIns standIns;

	@Before
	public void setUp() throws Exception {
		standIns = StandIns.startAll();
		Start.sampleCity(standIns.data);
		ImConnectionTest.login(ME, "张三");
		// the microphone: 8 kHz, 16 bit, mono, as fast as one speaks
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// At 8 kHz with 16-bit mono, one millisecond is 16 bytes, so the sleep matches
					// real time: a 3200-byte read takes 200 ms. The minimum is 1 ms, and an
					// interrupt returns 0 bytes read.
					Thread.sleep(Math.max(1, size / 16));
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++)
					data[offset + i] = (byte) (i % 32);
				return size;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// Clearing the source keeps this microphone from reaching later tests.
		ShadowAudioRecord.clearSource();
		standIns.stop();
	}

	Start.Screen openChat() throws Exception {
		Start.Screen screen = Start.Screen.launch();
		screen.step("item:choose_city_list=3");
		// The chat is opened only once the IM server lists ME as online, so that sends go out over
		// a logged-in connection.
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> standIns.im.online.containsKey(ME)));
		return ChatTest.chatWithPeer(screen);
	}

	/** A picture in the gallery. */
	static File file(String name) throws Exception {
		File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		// An 8x8 JPEG is written to the cache folder, and the file name decides the name it is
		// uploaded under.
		android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
				.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Holds the voice button down for the given time, as the user does. */
	static void holdToTalk(Start.Screen screen, long millis) throws Exception {
		// btn_voice switches the input to voice and the long click starts recording. The real
		// sleep lets the recorder read samples, and ACTION_UP with event time millis ends the
		// recording.
		screen.find("btn_voice").performClick();
		View talk = screen.find("btn_sendvoice");
		talk.performLongClick();
		Thread.sleep(millis);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	MsgPacket sent(int subType) {
		// Returns the first message of that sub type that the IM server holds, or null; the waits
		// in the tests poll this.
		for (MsgPacket p : standIns.im.messages())
			if (p.getMsgSubType() == subType)
				return p;
		return null;
	}

	/** The position of the row of the peer's message of this sub type in the chat, or -1. */
	static int peersRow(Start.Screen screen, int subType) {
		ListView list = ((StepLoadListView) screen.find("im_chat_steplistview")).getListView();
		// The scan walks the adapter's items and not the visible children, so rows scrolled out of
		// view also count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof MsgPacket && PEER.equals(((MsgPacket) item).getSendID()) && ((MsgPacket) item).getMsgSubType() == subType)
				return i;
		}
		return -1;
	}

	/** Taps the content of that row, as the user does. */
	static void tapPeersRow(Start.Screen screen, int subType) {
		ListView list = ((StepLoadListView) screen.find("im_chat_steplistview")).getListView();
		// The row's view is built with getView, and its left-side content view is clicked, the
		// side where the peer's messages are laid out.
		list.getAdapter().getView(peersRow(screen, subType), null, list).findViewById(cn.com.pelrara.publicinspect.R.id.tv_chatcontent_left).performClick();
	}

	MsgPacket fromPeer(int subType, String content, String mediaName, byte[] media) {
		// what the peer's client uploaded
		standIns.media.files.put("Http/" + mediaName, media);
		MsgPacket msg = new MsgPacket(1, subType);
		msg.setSendID(PEER);
		msg.setSendName("李四");
		msg.setReceiveID(ME);
		msg.setContent(content);
		msg.setSendTime(System.currentTimeMillis());
		// The address has the same form as the client's own uploads, the inspector URL plus
		// /IM/Media/ and the name.
		msg.putArg("MediaUploadPath", standIns.inspector.url() + "/IM/Media/" + mediaName);
		return msg;
	}

	@Test
	public void aVoiceIsUploadedAndSentAndThePeersVoiceDownloadsWhenTapped() throws Exception {
		Start.Screen screen = openChat();
		// A 2300 ms hold is long enough to be sent; the 300 ms hold in the last test is refused as
		// too short.
		holdToTalk(screen, 2300);
		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> sent(3) != null));
		MsgPacket voice = sent(3);
		assertEquals(PEER, voice.getReceiveID());
		String name = new File(String.valueOf(voice.getArg("MediaLocalPath"))).getName();
		assertTrue(name, name.endsWith("-" + ME + ".spx"));
		assertEquals(standIns.inspector.url() + "/IM/Media/" + name, voice.getArg("MediaUploadPath"));
		byte[] uploaded = standIns.media.files.get("Http/" + name);
		assertTrue(uploaded != null && uploaded.length > 0);
		// The first request the media server got is the upload, of type uploadToHttpUrl.
		assertEquals("uploadToHttpUrl", standIns.media.received.get(0).get("reqType"));
		// the peer gets it with the address where the servlet serves the upload
		assertTrue(standIns.im.pending.get(PEER).contains(voice));

		// The answer is delivered only after the own voice is confirmed and the app is at rest, so
		// the reload that the confirm starts cannot drop it.
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> ChatTest.confirmedAndAtRest(screen, 3)));
		byte[] answer = "RIFF-voice-of-li-si".getBytes("UTF-8");
		standIns.im.deliver(fromPeer(3, "语音", "peer-voice.spx", answer));
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> peersRow(screen, 3) >= 0));
		File local = new File(AppPath.DIR_ADD_MEDIA.toString() + "peer-voice.spx");
		// The file is not local before the tap, so the download that follows is caused by tapping
		// the row.
		assertFalse(local.exists());
		// what the device's player makes of the file
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		tapPeersRow(screen, 3);
		assertTrue(ImConnectionTest.waitFor(screen, 15000, local::exists));
		assertArrayEquals(answer, Files.readAllBytes(local.toPath()));
		// it plays: the row's voice animates
		ListView list = ((StepLoadListView) screen.find("im_chat_steplistview")).getListView();
		MsgPacket played = (MsgPacket) list.getAdapter().getItem(peersRow(screen, 3));
		// The played row's VOICE_STATUS argument turns "0" once playing has started.
		assertTrue(ImConnectionTest.waitFor(screen, 3000, () -> "0".equals(played.getArg("VOICE_STATUS"))));
	}

	@Test
	public void aPictureFromTheGalleryIsUploadedAndSentAndThePeersPictureIsShown() throws Exception {
		Start.Screen screen = openChat();
		screen.step("click:btn_add");
		screen.step("tap:图片");
		// The last intent the screen sent out of the app is the gallery chooser, and the result
		// goes back to the activity with the file's URI.
		Intent pick = screen.outside.get(screen.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
		File photo = file("20260304050607.jpg");
		Shadows.shadowOf(screen.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定发送图片？", Shadows.shadowOf(confirm).getMessage().toString());
		// The neutral button of the confirm dialog sends the picture.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> sent(14) != null));
		MsgPacket picture = sent(14);
		// AddType is "1" on the own gallery picture; the peer's picture below sets 0.
		assertEquals("1", String.valueOf(picture.getArg("AddType")));
		assertEquals(standIns.inspector.url() + "/IM/Media/20260304050607.jpg", picture.getArg("MediaUploadPath"));
		// The uploaded bytes equal the file's bytes.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), standIns.media.files.get("Http/20260304050607.jpg"));

		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> ChatTest.confirmedAndAtRest(screen, 14)));
		byte[] answer = Files.readAllBytes(file("peer-photo.jpg").toPath());
		MsgPacket fromPeer = fromPeer(14, "图片", "peer-photo.jpg", answer);
		fromPeer.putArg("AddType", 0);
		standIns.im.deliver(fromPeer);
		File local = new File(AppPath.DIR_ADD_MEDIA.toString() + "peer-photo.jpg");
		// the row loads the picture from the servlet into the chat's media folder
		assertTrue(ImConnectionTest.waitFor(screen, 8000, () -> peersRow(screen, 14) >= 0 && !ChatTest.rows(screen).isEmpty() && local.exists()));
		assertArrayEquals(answer, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void aShortVoiceIsNotSentAndAPictureWhoseUploadFailsWaitsForTheNextSend() throws Exception {
		Start.Screen screen = openChat();
		holdToTalk(screen, 300);
		screen.settle(1000);
		// A 300 ms hold ends in the too-short toast, and no voice is sent.
		assertEquals("发送的语音时间太短！", ShadowToast.getTextOfLatestToast());

		// failNext makes the next uploadToHttpUrl request fail, so the first try to send the
		// picture goes nowhere.
		standIns.media.failNext.add("uploadToHttpUrl");
		screen.step("click:btn_add");
		screen.step("tap:图片");
		Intent pick = screen.outside.get(screen.outside.size() - 1);
		Shadows.shadowOf(screen.activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file("20260304050608.jpg"))));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The wait holds until the media server has seen the upload request. The settle then gives
		// the app time to send, and afterwards there must be no message and no stored file.
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> !standIns.media.received.isEmpty()));
		screen.settle(1500);
		assertTrue(standIns.im.messages().toString(), standIns.im.messages().isEmpty());
		assertFalse(standIns.media.files.containsKey("Http/20260304050608.jpg"));
		// the next message sent takes the picture along
		screen.step("type:et_sendmessage=在吗");
		screen.find("btn_send").performClick();
		// Sending a text afterwards sends both the text (sub type 1) and the waiting picture,
		// whose upload succeeds this time.
		assertTrue(ImConnectionTest.waitFor(screen, 15000, () -> sent(1) != null && sent(14) != null));
		assertTrue(standIns.media.files.containsKey("Http/20260304050608.jpg"));
	}
}
