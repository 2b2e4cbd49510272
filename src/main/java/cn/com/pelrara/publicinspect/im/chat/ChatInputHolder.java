/*
 * Holds the chat screen's input views and switches their visibility between text mode, voice mode,
 * the photo add panel and the soft keyboard. The constructor looks up every view from the
 * activity's layout, so it must run after the content view is set. It then wires the recording
 * callbacks, a two-item add grid and the input listeners. A capture result passed to
 * handleImageResult is kept in pendingPath, and after the user confirms, a listener hands it to
 * ChatActivity.saveIMMessage.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.CommonUtils;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PhotoHelper;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.RecordListener;
import cn.com.pelrara.publicinspect.im.add.IMAddAdapter;
import cn.com.pelrara.publicinspect.im.add.IMAddItem;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;
import cn.com.pelrara.publicinspect.widget.XGridView;
import cn.com.im.socketlibrary.bean.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChatInputHolder {
	private final String tag = "[ChatHolder]";
	final Activity activity;
	User user;

	public ChatInputHolder(Activity activity1, User user1) {
		// Starts true, the state in which toggleVoiceMode shows voiceButton and hides
		// selectTypeRow and extendRow; resetEmojiPanel restores it.
		emojiPanelShown = true;
		voiceEnabled = false;
		lastClickTime = 0L;
		addPanelShown = false;
		addRow = null;
		addGrid = null;
		list = new ArrayList();
		pendingPath = null;
		activity = activity1;
		user = user1;
		inputRow = activity.findViewById(R.id.input_row);
		sendButton = (Button) activity.findViewById(R.id.btn_send);
		addButton = (ImageView) activity.findViewById(R.id.btn_add);
		sendVoiceButton = (ImageView) activity.findViewById(R.id.btn_sendvoice);
		voiceButton = (Button) activity.findViewById(R.id.btn_voice);
		inputEdit = (EditText) activity.findViewById(R.id.et_sendmessage);
		messageList = (StepLoadListView) activity
				.findViewById(R.id.im_chat_steplistview);
		progressBar = (ProgressBarWithText) activity
				.findViewById(R.id.im_chat_progressbar_withtext);
		extendRow = activity.findViewById(R.id.im_chat_input_extend);
		selectTypeRow = activity.findViewById(R.id.btn_select_type);
		voiceStatusText = (TextView) activity
				.findViewById(R.id.im_chatting_voice_sataus);
		voiceAnimView = (ImageView) activity
				.findViewById(R.id.im_chatting_voice_input_animation);
		errorTips = (TextView) activity.findViewById(R.id.im_chat_error_tips);
		addRow = activity.findViewById(R.id.im_add_row);
		addGrid = (XGridView) activity.findViewById(R.id.im_add_grid);
		// voiceCallback reports record start, ready and stop back to voiceStatusText and
		// voiceAnimView.
		voiceCallback = new VoiceStateCallback(this);
		sendVoiceButton.setOnLongClickListener(new VoiceLongClickListener(this));
		sendVoiceButton.setOnTouchListener(new VoiceReleaseTouchListener(this));
		// Action types 0 and 1 are the codes AddItemClickListener switches on: 0 opens the camera,
		// 1 opens the gallery.
		List list1 = new ArrayList();
		IMAddItem t1 = new IMAddItem();
		t1.setActionType(0);
		t1.setText("拍照");
		t1.setDefaultIcon();
		list1.add(t1);
		IMAddItem t2 = new IMAddItem();
		t2.setActionType(1);
		t2.setText("图片");
		t2.setDefaultIcon();
		list1.add(t2);
		IMAddAdapter ad = new IMAddAdapter(activity);
		ad.setList(list1);
		addGrid.setAdapter(ad);
		addButton.setOnClickListener(new AddButtonClickListener(this));
		ad.setItemClickCallBack(new AddItemClickListener(this));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnClickListener(new InputEditClickListener(this));
	}

	View extendRow;
	public StepLoadListView messageList;

	public Button sendButton;
	View addRow;

	public TextView errorTips;

	public ProgressBarWithText progressBar;
	public View selectTypeRow;

	/**
	 * Path of the image awaiting confirmation; handleImageResult sets it and the confirm listeners
	 * read it when they build the message.
	 */
	String pendingPath;

	public EditText inputEdit;
	public ImageView sendVoiceButton;
	public ImageView addButton;
	public RecordListener voiceCallback;
	public View inputRow;
	public Button voiceButton;
	public TextView voiceStatusText;
	public ImageView voiceAnimView;
	public boolean voiceEnabled;
	long lastClickTime;
	boolean emojiPanelShown;
	boolean addPanelShown;
	/**
	 * The camera branch of handleImageResult reads this, so it must be set before request code 1
	 * is handled.
	 */
	PhotoHelper recorder;

	protected List list;

	private XGridView addGrid;

	/**
	 * 切换图片添加面板的显示状态
	 */
	static void toggleAddPanel(ChatInputHolder holder) {
		// Flipping first lets one call open a closed panel and close an open one. Opening hides
		// the keyboard and the extend and type rows but leaves the text input and voice button
		// visible. Closing goes through hideAddRow(true).
		holder.addPanelShown = !holder.addPanelShown;
		if (holder.addPanelShown) {
			holder.addPanelShown = true;
			CommonUtils.hideSoftInput(holder.activity);
			holder.extendRow.setVisibility(View.GONE);
			holder.selectTypeRow.setVisibility(View.GONE);
			holder.voiceButton.setVisibility(View.VISIBLE);
			holder.inputEdit.setVisibility(View.VISIBLE);
			holder.addRow.setVisibility(View.VISIBLE);
		} else {
			holder.hideAddRow(true);
		}
	}

	/**
	 * Closes the add panel without toggling the soft keyboard.
	 */
	static void closeAddRow(ChatInputHolder holder) {
		holder.hideAddRow(false);
	}

	static boolean resetEmojiPanel(ChatInputHolder holder) {
		holder.emojiPanelShown = true;
		return true;
	}

	/**
	 * 媒体消息(如语音)的参数: 本地路径和上传路径
	 */
	static HashMap buildMediaArgs(String localPath) {
		// Example: a/b/c.jpg gives MediaLocalPath a/b/c.jpg and MediaUploadPath as the server URL
		// followed by /IM/Media/c.jpg.
		HashMap args = new HashMap();
		args.put("MediaLocalPath", localPath);
		args.put("MediaUploadPath", buildUploadPath(localPath));
		return args;
	}

	/**
	 * 由聊天界面保存并发送消息
	 */
	static void sendMessage(ChatInputHolder holder, String content, HashMap args, int msgSubType) {
		((ChatActivity) holder.activity).saveIMMessage(content, args, msgSubType);
	}

	public final void setList(List value) {
		list = value;
	}

	void showVoiceButton() {
		voiceButton.setVisibility(View.VISIBLE);
		selectTypeRow.setVisibility(View.GONE);
		extendRow.setVisibility(View.GONE);
	}

	public final void toggleVoiceMode() {
		emojiPanelShown = !emojiPanelShown;
		// Any mode switch first closes the add panel through hideAddRow(true), which toggles the
		// keyboard.
		hideAddRow(true);
		if (emojiPanelShown) {
			showVoiceButton();
		} else {
			CommonUtils.hideSoftInput(activity);
			selectTypeRow.setVisibility(View.VISIBLE);
			extendRow.setVisibility(View.VISIBLE);
			voiceButton.setVisibility(View.GONE);
			CommonUtils.hideSoftInput(activity);
		}
	}

	private void hideAddRow(boolean openInputMethod) {
		// The flag is cleared before hiding, so closeAddPanel reports false afterwards. With
		// openInputMethod true, the keyboard is toggled through the input_method system service.
		// If that throws, the error is logged and the panel still stays closed.
		addPanelShown = false;
		addRow.setVisibility(View.GONE);
		if (openInputMethod) {
			try {
				((InputMethodManager) activity.getSystemService("input_method"))
						.toggleSoftInput(0, 2);
			} catch (Exception e) {
				LogUtil.logErrorWithException("[CommonUtil]",
						"显示输入法异常!" + e.getMessage(), e);
			}
		}

	}

	/**
	 * 关闭图片添加面板
	 * 
	 * @return true;有操作！false：没有操作！
	 */
	public final boolean closeAddPanel() {
		if (addPanelShown) {
			hideAddRow(false);
			return true;
		}

		return false;
	}

	static String buildUploadPath(String localPath) {
		String uploadPath = null;
		try {
			// The file name is the text after the last File.separator. With no separator,
			// lastIndexOf gives -1 and the whole path is used. A null path throws inside the try,
			// is logged, and the method returns null.
			String srcFileName = localPath.substring(
					localPath.lastIndexOf(File.separator) + 1,
					localPath.length());
			uploadPath = AppConfig.getServerUrl() + "/IM/Media/" + srcFileName;
		} catch (Exception e) {
			LogUtil.logErrorWithException("[ChatHolder]", "获取上传目录异常!", e);
		}
		return uploadPath;
	}

	public final boolean handleImageResult(int requestCode, Intent data) {
		boolean handled = true;
		// Resetting first stops an older path from surviving a result whose new path is invalid.
		pendingPath = "";
		/* 取得相片后返回本画面 */
		switch (requestCode) {
			// Request code 1 is the camera and 2 the gallery pick. A confirm dialog appears only
			// for a path that FileUtil.isValidPath accepts. Any other code returns false so the
			// caller can handle it.
			case 1 :
				pendingPath = recorder.handleCameraResult(activity);
				if (FileUtil.isValidPath(pendingPath)) {
					MessageBox.showWithListener(activity, "确定发送照片？",
							new TakePhotoConfirmListener(this));
				}
				break;
			case 2 :
				pendingPath = PhotoHelper.getPickedFilePath(activity, data);
				if (FileUtil.isValidPath(pendingPath)) {
					MessageBox.showWithListener(activity, "确定发送图片？",
							new PickImageConfirmListener(this));
				}
				break;
			default :
				handled = false;
				break;
		}
		return handled;
	}
}
