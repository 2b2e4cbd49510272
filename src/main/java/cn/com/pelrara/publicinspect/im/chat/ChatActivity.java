/*
 * Chat screen for one user or one group. onCreate works out the peer from the intent (a GroupID,
 * or a ReceiveList that becomes a single chat or a new group) and registers a receiver for message
 * and group broadcasts. It builds the views at once or, when the group must first be fetched or
 * created, later through refresh(). setupViews wires the input holder, list adapter and title bar
 * and starts a load task; packets are shown through addPackets, which sets time-label visibility
 * and the scroll position. The static chatVisible and currentChatId let other code ask through
 * isAlive whether a given chat is on screen.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.CommonUtils;
import cn.com.pelrara.publicinspect.ContactItem;
import cn.com.pelrara.publicinspect.GroupDao;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.Refreshable;
import cn.com.pelrara.publicinspect.VoiceRecorder;
import cn.com.pelrara.publicinspect.im.group.GroupInfoActivity;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.basetlibrary.bean.Topic;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.User;
import cn.com.im.socketlibrary.packet.MsgPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChatActivity extends BaseActivity
	implements View.OnClickListener, Refreshable
{
	/**
	 * Static, so shared by every instance; set true in setupViews and onResume and false in
	 * onPause.
	 */
	private static boolean chatVisible = false;
	/**
	 * Receiver id of the chat in the foreground, or null while paused; isAlive and isCurrentChat
	 * compare against it.
	 */
	static String currentChatId = null;
	
	private final String TAG = "[IMChatActivity]";
	protected Group group;
	private IMChatListAdapter listAdapter;
	protected User currentUser;
	private User singleUser;
	private GroupOperator presenter;
	String groupId;
	private String pendingName;
	private BroadcastReceiver receiver;
	private Topic topic;
	private ImageView addButton;
	private Button backButton;
	private ImageView groupInfoButton;
	private TextView titleView;
	private String nameSuffix;
	/**
	 * The same list instance is handed to listAdapter through setList, so adding here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	protected List messages;
	private int lastPosition;
	private AsyncTask loadTask;
	private boolean isGroup;
	private IMManager sender;
	ChatInputHolder chatView;
	/**
	 * False while the group is still being created or fetched; onCreate then skips setupViews.
	 */
	private boolean loaded;
	
	public ChatActivity()
	{
		messages = new ArrayList();
		lastPosition = 0;
		currentUser = new User(UserSession.getUserName(), UserSession.getUserId());
		groupId = null;
		pendingName = null;
		sender = IMManager.getInstance();
		loaded = true;
		presenter = null;
		isGroup = false;
	}

	/* 判断消息是否来自当前会话且尚未在列表中 */
	final boolean isNewPacketFromChat(MsgPacket packet)
	{
		if (packet == null)
		{
			return false;
		}
		// A packet counts only if its sender id equals this chat's receiver id. It is rejected if
		// a message with the same non-null id is already listed.
		String receiverId = getReceiverId();
		if (receiverId == null || !receiverId.equals(packet.getSendID()))
		{
			return false;
		}
		for (Iterator iterator = messages.iterator(); iterator.hasNext();)
		{
			String id = ((MsgPacket)iterator.next()).getID();
			if (id != null && id.equals(packet.getID()))
			{
				return false;
			}
		}
		return true;
	}

	final boolean isCurrentChat()
	{
		// False whenever the activity is paused, since onPause clears currentChatId.
		return currentChatId != null && currentChatId.equals(getReceiverId());
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_chat_activity);
		presenter = new GroupOperator(this, this, new ChatTitleListener(this));
		Intent intent = getIntent();
		// A GroupID opens an existing group chat; without it, the ReceiveList decides between a
		// one-to-one chat and a new group.
		groupId = intent.getStringExtra("GroupID");
		if (groupId == null)
		{
			List users = (ArrayList)intent.getSerializableExtra("ReceiveList");
			if (users != null && users.size() > 0)
			{
				User selfUser = null;
				for (Iterator iterator = users.iterator(); iterator.hasNext();)
				{
					User u = (User)iterator.next();
					if (u.getID().equals(currentUser.getID()))
					{
						selfUser = u;
						break;
					}
				}

				// The current user is removed first, so a list of self plus one other becomes a
				// single chat.
				if (selfUser != null)
					users.remove(selfUser);
				if (users.size() == 1)
				{
					singleUser = (User)users.get(0);
					String name = singleUser.getName().trim();
					// Splits a bracketed tail off the name for the title. Example: "Alex(Ops)"
					// gives the name "Alex" and the nameSuffix "(Ops)", which setupViews appends
					// to the title again.
					if (name.contains("("))
					{
						int idx = name.indexOf("(");
						nameSuffix = singleUser.getName().trim()
								.substring(idx, name.length());
						singleUser.setName(name.substring(0, idx));
					}
				}
				else
				{
					// Two or more other users start a new group, and the views wait until the
					// group exists.
					isGroup = true;
					loaded = false;
					String groupName = "",currentUserName = UserSession.getUserName();
					boolean hasUser = false;
					User user;
					for(Iterator iterator1 = users.iterator(); iterator1.hasNext();){
						user = (User)iterator1.next();
						if(user.getID().equals(currentUserName)){
							hasUser = true;
							break;
						}
					}

					if(!hasUser){
						users.add(0,new User(currentUserName,UserSession.getUserId()));
					}
					if(users!=null&& users.size() > 0){
						StringBuilder builder = new StringBuilder();
						// The group name lists at most the first two users, joined with 、 and
						// ending in 等. Example: users A, B, C give "A、B等", and a single user gives
						// "A等".
						int size = users.size();
						if(size > 2){
							size = 2;
						}
						for(int i = 0; i < size; i++){
							builder.append(((User)users.get(i)).getName());
							if(i != size - 1){
								builder.append("、");
							}
						}
						groupName = builder.append("等").toString();
					}else{
						groupName = UserSession.getUserId() + "的群";
					}
					presenter.createGroup(groupName,users);
				}
			}else{
				// An empty or missing ReceiveList leaves no one to chat with, so the screen
				// closes.
				finish();
			}
		}else{
			isGroup = true;
			group = GroupDao.loadGroup(groupId);
			// A group not stored locally is fetched first, which delays setupViews.
			if (group == null)
			{
				loaded = false;
				presenter.loadGroupInfo(groupId);
			}
		}
		IntentFilter myIntentFilter = new IntentFilter();
		String broadCastMessageRefresh = "cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH";
		String broadCastMessageReceive = "cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_RECEIVE";
		String broadCastMessageGroup = "cn.com.pelrara.egovamobile.BC_IM_GROUP_INFO_CHANGE";
		myIntentFilter.addAction(broadCastMessageRefresh);
		myIntentFilter.addAction(broadCastMessageReceive);
		myIntentFilter.addAction(broadCastMessageGroup);
		receiver = new ChatBroadcastReceiver(this);
		// Registered before the views exist, so broadcasts that arrive during the group fetch are
		// still received; onDestroy unregisters it.
		registerReceiver(receiver, myIntentFilter);
		
		if (loaded)
		{
			setupViews();
		}
	}
	
	private void setupViews()
	{
		// Set first, so isAlive reports this chat as soon as the views are built.
		currentChatId = getReceiverId();
		
		// The recorder is a singleton, so the holder that a refresh replaces stops listening.
		if (chatView != null)
		{
			VoiceRecorder.getInstance().removeListener(chatView.voiceCallback);
		}
		chatView = new ChatInputHolder(this, currentUser);
		chatView.setList(getSelectedUsers());
		
		chatView.sendButton.setOnClickListener(this);
		chatView.voiceButton.setOnClickListener(this);
		chatView.selectTypeRow.setOnClickListener(this);
		chatView.inputEdit.setOnKeyListener(new EnterSendKeyListener(this));
		chatVisible = true;
		VoiceRecorder.getInstance().addListener(chatView.voiceCallback);
		// The adapter is rebuilt on each call but given the same messages list.
		listAdapter = new IMChatListAdapter(this);
		listAdapter.setList(messages);
		chatView.messageList.getListView().setAdapter(listAdapter);
		chatView.messageList.setStepLoadEvents(new ChatPageLoader(this));
		// A group with delFlag 1 is shown read-only: the input row is hidden here, and the add and
		// group-info buttons are hidden further down.
		boolean isDel =  (isGroup && group != null && group
				.getDelFlag() == 1);
		if (isDel)
		{
			chatView.inputRow.setVisibility(View.GONE);
			this.titleView = (TextView)findViewById(R.id.tv_chat_title);
			String toName = getTitleText();
			// Falls back to 聊天 when there is no topic, group or single-user name.
			if (toName == null)
			{
				toName = "聊天";
			}
			else
			{
				if (singleUser != null)
				{
					toName += (nameSuffix != null ? nameSuffix : "");
				}
			}
			titleView.setText(toName);
			backButton = (Button)findViewById(R.id.btn_back);
			addButton = (ImageView)findViewById(R.id.iv_addchat);
			groupInfoButton = (ImageView)findViewById(R.id.iv_opengroupinfo);
			backButton.setOnClickListener(this);
			addButton.setOnClickListener(this);
			groupInfoButton.setOnClickListener(this);
			if (isGroup)
			{
				if (group != null)
				{
					if(group.getDelFlag() == 1)
					{
						addButton.setVisibility(View.GONE);
						groupInfoButton.setVisibility(View.GONE);
					}
					else
					{
						groupInfoButton.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					groupInfoButton.setVisibility(View.VISIBLE);
				}
			}
			loadMessages(true);
		}
		else
		{
			// Otherwise the input row is shown and the title bar is set up the same way.
			chatView.inputRow.setVisibility(View.VISIBLE);
			
			this.titleView = (TextView)findViewById(R.id.tv_chat_title);
    		String toName = getTitleText();
    		if (toName == null)
    		{
    			toName = "聊天";
    		}
    		else
    		{
	    		if (singleUser != null)
	    		{
	    			toName += (nameSuffix != null ? nameSuffix : "");
	    		}
    		}
    		titleView.setText(toName);
    		backButton = (Button)findViewById(R.id.btn_back);
    		addButton = (ImageView)findViewById(R.id.iv_addchat);
    		groupInfoButton = (ImageView)findViewById(R.id.iv_opengroupinfo);
    		backButton.setOnClickListener(this);
    		addButton.setOnClickListener(this);
    		groupInfoButton.setOnClickListener(this);
    		if(isGroup)
    		{
	    		if (group != null)
	    		{
	    			if(group.getDelFlag() == 1)
	    			{
	    				addButton.setVisibility(View.GONE);
	    				groupInfoButton.setVisibility(View.GONE);
	    			}
	    			else
	    			{
	    				groupInfoButton.setVisibility(View.VISIBLE);
	    			}
	    		}
	    		else
	    		{
	    			groupInfoButton.setVisibility(View.VISIBLE);
	    		}
    		}
			loadMessages(true);
		}
	}

	private String getTitleText()
	{
		// The topic name wins over the group name, which wins over the single user's name; the
		// result is null when none is set.
		String toName = null;
		if (topic != null)
		{
			toName = topic.getName();
		}
		else if(group != null)
		{
			toName = group.getName();
		}
		else if(singleUser != null)
		{
			toName = singleUser.getName();
		}
		return toName;
	}

	final String getReceiverId()
	{
		// The group id takes priority. A single chat uses the other user's id, and null means no
		// peer was resolved.
		return groupId != null ? groupId : (singleUser != null ? singleUser.getID() : null);
	}

	final void addPacket(MsgPacket packet, boolean atEnd)
	{
		// Wraps one packet so it goes through the same time-label and scroll logic as a batch.
		List packets = new ArrayList();
		packets.add(packet);
		addPackets(packets, atEnd, false);
	}

	final void addPackets(List packets, boolean atEnd, boolean addAtFront)
	{
		// addAtFront puts older history above the current rows; otherwise the packets are
		// appended.
		if (addAtFront)
		{
			messages.addAll(0, packets);
		}
		else
		{
			messages.addAll(packets);
		}
		int loadNum = packets.size();
		List sendTimeList = new ArrayList();
		MsgPacket msg;

		// Walks the whole list in order and shows a time label only on a message that is not
		// strictly within five minutes (300000 ms) of an already labelled one. Example: messages
		// at 0, 2 and 6 minutes label the first, hide the second (2 min from 0) and label the
		// third (6 min from 0).
		for (int i = 0; i < messages.size(); i++)
		{
			msg = (MsgPacket)messages.get(i);
			Long sendTime = msg.getSendTime();
			boolean isShowTime = false;

			for (Iterator iterator1 = sendTimeList.iterator(); iterator1.hasNext();)
			{
				long sendT = ((Long)iterator1.next()).longValue();
				long diffTime = sendT - sendTime;
				long i1 = diffTime - 300000L;

				if (i1 < 0L && diffTime + 300000L > 0L)
				{
					isShowTime = true;
					break;
				}
			}

			if (!isShowTime)
				sendTimeList.add(sendTime);
			msg.setIsShowSendTime(!isShowTime);
		}

		int totalNum = messages.size();
		// A batch of 10 or more adds its own size to the total passed to messageList. Example: 10
		// loaded into 25 rows sets 35, while 4 loaded sets only the row count.
		int extraNum = loadNum >= 10 ? loadNum : 0;
		chatView.messageList.setTotalNum(extraNum + totalNum);
		listAdapter.notifyDataSetChanged();
		int position = messages.size();
		// Appending scrolls to the end. Otherwise the selection becomes loadNum, the first row
		// that was on screen before older rows were put in front; for example, prepending 10
		// selects row 10.
		if (!atEnd)
		{
			position = loadNum <= 0 ? 0 : loadNum;
		}
		else
		{
			position = messages.size();
		}
		lastPosition = position;
		chatView.messageList.getListView().setSelection(lastPosition);
	}

	final void loadMessages(boolean loadMore)
	{
		// Cancels any running load first, then keeps the new task in loadTask so stopTask can
		// cancel it.
		stopTask();
		loadTask = new InitialLoadTask(this, loadMore);
		loadTask.execute();
	}

	public void stopTask()
	{
		// With no task, or a task already cancelled, this does nothing.
		if (loadTask != null && !loadTask.isCancelled())
		{
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				case R.id.btn_back:
				{
					finish();
					break;
				}
				case R.id.iv_addchat:
				{
					IMChatUtil.startGroupListForResult(this, 100,
							getSelectedUsers());
					break;
				}
				case R.id.iv_opengroupinfo:
				{
					Intent intent = new Intent(this, GroupInfoActivity.class);
					intent.putExtra("GroupID", groupId);
					startActivityForResult(intent, 101);
					break;
				}
				// No break here: the voice button falls through and toggles voice mode, the same
				// as the type selector.
				case R.id.btn_voice:
				{
				}

				case R.id.btn_select_type:
				{
					chatView.toggleVoiceMode();
					break;
				}
				case R.id.btn_send:
				{
					sendTextMessage();
					break;
				}
				default:
				{
					break;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception from a click is logged, not rethrown.
			LogUtil.logErrorWithException(TAG, "onClick异常!", ex);
		}
	}

	final void sendTextMessage()
	{
		// Subtype 1 marks plain text, which also clears the input after sending.
		saveIMMessage(chatView.inputEdit.getText().toString(), 1);
	}

	public void saveIMMessage(String content, int msgSubType)
	{
		saveIMMessage(content, null, msgSubType);
	}

	public void saveIMMessage(String content, HashMap args, int msgSubType)
	{
		saveIMMessage(content, args, msgSubType, true);
	}
	
	public void saveIMMessage(String content, HashMap args, int msgSubType, boolean needSend)
	{
		// Blank or whitespace-only content is dropped before anything is built or sent.
		if (content == null || "".equalsIgnoreCase(content.trim()))
		{
			return;
		}
		/* 关闭软键盘 */
		CommonUtils.hideSoftInput(ChatActivity.this);
		MsgPacket msg = new MsgPacket();
		msg.setSendID(currentUser.getID());
		msg.setSendName(currentUser.getName());
		msg.setReceiveID(getReceiverId());
		msg.setReceiveName(getTitleText());
		// The message type is 2 for groups and 1 for one-to-one chats.
		msg.setMsgType(isGroup ? 2 : 1);
		msg.setMsgSubType(msgSubType);
		msg.setContent(content);
		msg.setReadFlag(1);
		msg.setSendTime(System.currentTimeMillis());
		// needSend false marks the packet as already sent and confirmed.
		if (!needSend)
		{
			msg.setSendFlag(1);
			msg.setConfirmFlag(1);
		}
		if (isGroup)
		{
			msg.setGroupSendID(currentUser.getID());
			msg.setGroupSendName(currentUser.getName());
		}
		/* 设置参数 */
		if (args != null)
		{
			msg.setArgs(args);
		}
		// The packet is added to the list before it is handed to the sender, so its row appears at
		// once.
		addPacket(msg, true);
		/* 清除输入框中的文本内容 */
		if (msgSubType == 1)
		{
			chatView.inputEdit.setText("");
		}
		sender.handlePacket(msg);
	}

	public static boolean isAlive(String chatId)
	{
		// True only while a chat with this exact receiver id is resumed.
		return chatVisible && chatId != null && chatId.equals(currentChatId);
	}
	
	private ArrayList getSelectedUsers()
	{
		ArrayList users = new ArrayList();
		// For a group, returns the group's own user list, or an empty list if the group is not
		// loaded. For a single chat, returns a list holding just singleUser.
		if (isGroup)
		{
			if (group != null)
			{
				users = (ArrayList)group.getUsers();
			}
		}
		else
		{
			users.add(singleUser);
		}
		return users;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// 先关闭扩展面板
				if (chatView != null && chatView.closeAddPanel())
					return true;
				return super.onKeyDown(keyCode, event);
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	protected void onResume()
	{
		super.onResume();
		PageTracker.onPageStart("ChatActivity");
		PageTracker.onResume(this);
		chatVisible = true;
		// Restores the static state that onPause cleared.
		currentChatId = this.getReceiverId();
	}

	protected void onPause()
	{
		super.onPause();
		PageTracker.onPageEnd("ChatActivity");
		PageTracker.onPause(this);
		chatVisible = false;
		currentChatId = null;
		// Stops loading and voice playback and hides the keyboard when the screen leaves the
		// foreground.
		stopTask();
		if (listAdapter != null)
		{
			listAdapter.stopPlayVoice();
		}
		CommonUtils.hideSoftInput(ChatActivity.this);
	}

	protected void onDestroy()
	{
		// Releases what onCreate and setupViews registered: the broadcast receiver and the
		// recorder listener.
		unregisterReceiver(receiver);
		if (chatView != null)
		{
			VoiceRecorder.getInstance().removeListener(chatView.voiceCallback);
		}
		stopTask();
		super.onDestroy();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean handled = false;
		// Result codes 96, 98, 99 and 100 are treated like RESULT_OK.
		switch (resultCode)
		{
			case 96:
			case 98:
			case 99:
			case 100:
				handled = true;
				break;
		}
		if (handled || resultCode == RESULT_OK)
		{
			if (requestCode == 100)
			{
				// Request 100 is the member picker started from the add button.
				ArrayList contacts = (ArrayList)data.getSerializableExtra("ContactChooseResultPersonList");
				if (contacts != null && contacts.size() != 0)
				{
					ArrayList members = getSelectedUsers();
					List newList = GroupOperator.filterNewMembers(members, contacts);
					// If every picked contact is already a member, a toast reports duplicates and
					// nothing changes.
					if (newList.size() == 0)
					{
						Toast.makeText(this, "重复人员", Toast.LENGTH_SHORT).show();
						return;
					}
					// A single chat is not extended. Instead, a new chat opens with the picked
					// contacts plus the current peer, converted to ContactItem, and this screen
					// closes.
					if (!isGroup)
					{
						newList.addAll(members);
						ArrayList users = new ArrayList();
						for (Iterator iterator4 = newList.iterator(); iterator4.hasNext();)
						{
							User u = (User)iterator4.next();
							ContactItem item = new ContactItem();
							item.setTitle(u.getID());
							item.setContent(u.getName());
							users.add(item);
						}

						IMChatUtil.openChat(this, users, null);
						finish();
					}
					else
					{
						presenter.addMembers(groupId, newList);
					}
				}
			}
			else if (requestCode == 101)
			{
				// Request 101 is the group info screen; this screen closes when the user left the
				// group.
				boolean isExit = data.getBooleanExtra("IS_EXIT_GROUP",false);
				if (isExit) // 退群
				{
					finish();
				}
			}
			else
			{
				// Other requests go to the input panel first, then to BaseActivity if the panel
				// did not take them.
				boolean handledByPanel = chatView.handleImageResult(requestCode, data);
				// 如果面板没有处理该结果，再交给父类处理
				if (!handledByPanel)
				{
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	public void refresh()
	{
		// Reloads the group from the local store; if it is still missing, the screen closes.
		// Otherwise all views are rebuilt through setupViews.
		if(isGroup){
			group = GroupDao.loadGroup(groupId);
			if (group == null)
			{
				Toast.makeText(this, "获取群信息失败...", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		}
		invalidateOptionsMenu();
		setupViews();
	}
}
