/*
 * Renders a list of MsgPacket chat items, picking a left or right row layout by whether the sender
 * id matches the session user name. Callers replace or extend the backing list through setList,
 * setMessageData and addMesssageData, which refresh the view unless told not to. Voice messages
 * (subtype 3) get a DownloadMediaListener on their content text. A click cancels a running
 * download, animation and player held in adapter fields, makes the clicked row the active
 * voiceHolder and starts a MediaDownloadTask whose listeners carry on from there.
 * setListViewHeightBasedOnChildren sizes a ListView to fit all rows.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.MediaDownloadTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.VoicePlayer;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.packet.MsgPacket;

import java.util.List;

public class ChatMessageViewAdapter extends BaseAdapter {
	private static final String TAG = ChatMessageViewAdapter.class
			.getSimpleName();
	Context context;
	/**
	 * Shared by reference with the caller. addMesssageData changes it in place, so it must be a
	 * modifiable List.
	 */
	private List messages;
	private String chatId;
	private LayoutInflater inflater;

	/**
	 * Voice state is shared by all rows: one player, one download task, one animation, and the
	 * holder of the row whose voice is active.
	 */
	VoicePlayer voicePlayer = null;
	MediaDownloadTask voiceTask;
	Animation voiceAnimation = null;
	OnUserHeadClickListener userHeadClickListener;
	ChatMessageHolder voiceHolder;
	/**
	 * Guards voiceHolder and voiceAnimation while getView restarts the animation on a row marked
	 * with VOICE_STATUS.
	 */
	private Object voiceLock = new Object();

	public ChatMessageViewAdapter(Context context, List messages, String chatId) {
		this(context);
		this.chatId = chatId;
		this.messages = messages;
	}

	public ChatMessageViewAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public synchronized void setMessageData(List messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	/**
	 * Swaps the list without notifying, so the ListView keeps showing old rows until
	 * notifyDataSetChanged is called.
	 */
	public void setList(List messages) {
		this.messages = messages;
	}

	/**
	 * Inserting at index 0 keeps the order of data, so prepending [a, b] to [c] gives [a, b, c].
	 * Passing false for isNotifyRefresh lets a caller batch several adds before one refresh.
	 */
	public synchronized void addMesssageData(List data, boolean insertAtFirst,
			boolean isNotifyRefresh) {
		if (insertAtFirst) {
			this.messages.addAll(0, data);
		} else {
			this.messages.addAll(data);
		}

		if (isNotifyRefresh)
			this.notifyDataSetChanged();
	}

	public synchronized void addMesssageData(List data, boolean insertAtFirst) {
		addMesssageData(data, insertAtFirst, true);
	}

	public synchronized void addMesssageData(MsgPacket msg, boolean insertAtFirst) {
		if (insertAtFirst) {
			this.messages.add(0, msg);
		} else {
			this.messages.add(msg);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A list must have been given through the three-argument constructor, setList or
	 * setMessageData, since the one-argument constructor leaves messages null.
	 */
	public int getCount() {
		return messages.size();
	}

	public Object getItem(int position) {
		return messages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The match ignores case, so a sender id "ABC" counts as sent by self when the user name is
	 * "abc". sendID must not be null.
	 */
	public boolean isSendMsg(MsgPacket msg) {
		String sendID = msg.getSendID();
		return sendID.equalsIgnoreCase(UserSession.getUserName());
	}

	/**
	 * Inflates a new row on every call rather than reusing convertView, because incoming and
	 * outgoing rows use different layouts.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean sendMsg;
		View holderView;
		ChatMessageHolder holder;
		MsgPacket msg = (MsgPacket) getItem(position);
		sendMsg = isSendMsg(msg);
		if (!sendMsg) {
			holderView = inflater.inflate(
					R.layout.im_chatting_item_msg_text_left, null);
		} else {
			holderView = inflater.inflate(
					R.layout.im_chatting_item_msg_text_right, null);
		}

		holder = new ChatMessageHolder();
		holder.sendTimeText = (TextView) holderView
				.findViewById(R.id.tv_sendtime);
		holder.usernameText = (TextView) holderView
				.findViewById(R.id.tv_username);
		holder.contentText = (TextView) holderView
				.findViewById(R.id.tv_chatcontent);
		holder.headImage = (ImageView) holderView.findViewById(R.id.iv_userhead);

		holderView.setTag(holder);
		holder = (ChatMessageHolder) holderView.getTag();
		// Only outgoing rows have the warning icon. It shows whenever the send flag is anything
		// other than 1.
		if (sendMsg) {
			holder.warningImage = (ImageView) holderView
					.findViewById(R.id.tv_im_warning);

			if (msg.getSendFlag()!=1) {
				holder.warningImage.setVisibility(View.VISIBLE);
			} else {
				holder.warningImage.setVisibility(View.GONE);
			}
		}

		holder.sendTimeText.setText(IMChatUtil.formatMessageTime(msg.getSendTime()));

		// 3: voice message
		if (msg.getMsgSubType() == 3) {
				// Outgoing voice uses the right play icon. Incoming voice uses the left icon plus
				// a loading bar that the click handler shows during the download.
				if (sendMsg) {
					holder.rightVoiceImage = (ImageView) holderView
							.findViewById(R.id.tv_im_voice_play_right);
					holder.rightVoiceImage.setVisibility(View.VISIBLE);
				} else {
					holder.leftVoiceImage = (ImageView) holderView
							.findViewById(R.id.tv_im_voice_play_left);
					holder.leftVoiceImage.setVisibility(View.VISIBLE);
					holder.loadingBar = (ProgressBar)holderView.findViewById(R.id.loading);
				}

		}

		// For subtypes other than 3, voiceView stays null; it is only read in case 3.
		ImageView voiceView = holder.rightVoiceImage;
		if (!sendMsg)
			voiceView = holder.leftVoiceImage;
		int subtype = msg.getMsgSubType();
		switch (subtype) {
		case 3:
			// For voice, the content holds a file path or URL, not display text, so eight spaces
			// are shown in its place.
			holder.contentText.setText("        ");
			synchronized (voiceLock) {
				// A VOICE_STATUS arg marks the active voice message, so a rebuilt row restarts the
				// animation and becomes voiceHolder again.
				if(msg.getArg("VOICE_STATUS") != null){
					voiceHolder = holder;
					voiceAnimation = AnimationUtils.loadAnimation(context, R.anim.im_play_voice);
					voiceView.startAnimation(voiceAnimation);
				}
				voiceView.setVisibility(View.VISIBLE);
			}
			
			holder.contentText.setOnClickListener(new DownloadMediaListener(
					this, sendMsg, msg, holder));
			break;
		default:
			holder.contentText.setText(msg.getContent());
		}

		holder.usernameText.setText(msg.getSendName());

		holder.headImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (userHeadClickListener != null) {
				}
			}
		});

		return holderView;
	}

	class DownloadMediaListener implements View.OnClickListener {
		final ChatMessageViewAdapter adapter;
		private String mediaUrl = "";
		String localPath = "";
		private ChatMessageHolder holder;
		private boolean isSendMsg = false;

		public DownloadMediaListener(ChatMessageViewAdapter adapter,
				boolean sendMsg, MsgPacket msg, ChatMessageHolder holder) {
			this.adapter = adapter;
			// Outgoing voice is already local, so mediaUrl stays empty and localPath is the
			// content. Incoming voice is saved under DIR_TEMP_MEDIA by the URL's last segment;
			// e.g. ".../a/v1.amr" gives DIR_TEMP_MEDIA + "v1.amr".
			if(sendMsg){
				mediaUrl = "";
				localPath = msg.getContent();
			}else{
				mediaUrl = msg.getContent();
				String[] fileNames = mediaUrl.split("/");
				localPath = AppPath.DIR_TEMP_MEDIA.toString()
						+ fileNames[fileNames.length - 1];
			}
			this.isSendMsg = sendMsg;
			this.holder = holder;
		}

		public void onClick(View view) {

			// Teardown runs first so that only one voice download, animation and player is alive
			// at a time.
			if (adapter.voiceTask != null && !adapter.voiceTask.isCancelled()) {
				adapter.voiceTask.cancel(true);
				adapter.voiceTask = null;
			}

			if (adapter.voiceAnimation != null) {
				if (voiceHolder != null && voiceHolder.leftVoiceImage!=null) {
					voiceHolder.leftVoiceImage.clearAnimation();
				}
				adapter.voiceAnimation.cancel();
				adapter.voiceAnimation = null;
			}
			
			if (adapter.voicePlayer != null) {
				adapter.voicePlayer.setCallback(null);
				adapter.voicePlayer.stop();
				adapter.voicePlayer = null;
			}
			
			if(voiceHolder!=null && voiceHolder.loadingBar!=null){
				voiceHolder.loadingBar.setVisibility(View.GONE);
			}
			

			adapter.voiceHolder = holder;
			if(isSendMsg){
				// Outgoing rows have no left icon, so the right icon is stored in leftVoiceImage.
				// The next click then clears its animation through that field.
				adapter.voiceHolder.leftVoiceImage = holder.rightVoiceImage;
			}
			
			// The animation is loaded here but not started.
			adapter.voiceAnimation = AnimationUtils.loadAnimation(adapter.context,
					R.anim.im_play_voice);
			if(adapter.voiceHolder.loadingBar != null)
				adapter.voiceHolder.loadingBar.setVisibility(View.VISIBLE);

			adapter.voiceTask = new MediaDownloadTask(adapter.context);
			adapter.voiceTask.disableProgress();
			adapter.voiceTask
					.setSuccessListener(new MediaDownloadStartListener(this));
			adapter.voiceTask
					.setFailureListener(new MediaDownloadFailListener(this));
			// For outgoing messages, the task gets an empty URL together with the path of the
			// existing file.
			adapter.voiceTask.execute(mediaUrl, localPath);

		}
	}

	/**
	 * Unlike the click teardown, this leaves the callback, animation and download task untouched.
	 */
	public void stopPlayVoice() {
		if (voicePlayer != null) {
			voicePlayer.stop();
			voicePlayer = null;
		}
	}

	public void setOnUserHeadClickListener(OnUserHeadClickListener l) {
		userHeadClickListener = l;
	}

	/**
	 * Sums the measured height of each row and adds one divider between each pair. For example, 3
	 * rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px. If the ListView has no adapter
	 * yet, the method returns with no change.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
	{
	 // 获取ListView对应的Adapter
	 ListAdapter listAdapter = listView.getAdapter();
	 if (listAdapter == null) {
	  return;
	 }
	 int totalHeight = 0;
	 for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
	  // listAdapter.getCount()返回数据项的数目
	  View listItem = listAdapter.getView(i, null, listView);
	  // 计算子项View 的宽高
	  if(listItem != null){
		  // measure(0, 0) passes UNSPECIFIED with size 0, so each row reports its natural height.
		  listItem.measure(0, 0);
		  // 统计所有子项的总高度
		  totalHeight += listItem.getMeasuredHeight();
	  }
	 }
	 ViewGroup.LayoutParams params = listView.getLayoutParams();
	 // With no rows, the sum is 0 and the divider term is negative, e.g. -2 for a 2 px divider.
	 params.height = totalHeight
	   + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	 listView.setLayoutParams(params);
	 // listView.getDividerHeight()获取子项间分隔符占用的高度
	 // params.height最后得到整个ListView完整显示需要的高度
	}
}
