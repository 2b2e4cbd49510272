/*
 * Keeps the current user's unread messages in a lazily created singleton. refresh reloads them
 * from the database. updateView mirrors them in a single status-bar notification. openMessage
 * marks a message read, opens it, then broadcasts a refresh. Callers should call refresh before
 * updateView, because updateView uses only the list loaded last.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 推送消息管理：读取未读消息，在通知栏提示未读消息，打开消息
 */
public final class MessageManager {

	private static final String TAG = "[MessageManager]";
	/**
	 * Fixed id, so each update replaces the previous notification instead of stacking a new one.
	 */
	private static final int NOTIFY_ID = 0x504D53;
	private static final String CHANNEL_ID = "pelrara_msg";

	private static MessageManager instance = null;

	/** 当前用户的未读消息，最新的在前 */
	private List<PelraraMsgBo> unreadMessages = new ArrayList<PelraraMsgBo>();

	private MessageManager() {
	}

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	/** 从数据库重新读取未读消息 */
	public synchronized void refresh(Context context) {
		try {
			// On failure the previous list is kept, so the notification still shows the old unread
			// messages.
			unreadMessages = PelraraMsgBo.loadUnread();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "读取未读消息异常", e);
		}
	}

	/**
	 * 按未读消息更新通知栏：有未读时提示条数和最新一条，点击回到主界面；没有未读时清除提示
	 */
	public synchronized void updateView(Activity activity) {
		NotificationManager manager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		int count = unreadMessages.size();
		// With no unread messages the notification is removed and nothing else is built.
		if (count == 0) {
			manager.cancel(NOTIFY_ID);
			return;
		}
		PelraraMsgBo latest = unreadMessages.get(0);
		// The title falls back to the sender name. A null sender with 3 messages gives the ticker
		// "发来3条消息".
		String title = latest.getTitle() != null ? latest.getTitle() : latest.getSendName();
		String ticker = (latest.getSendName() == null ? "" : latest.getSendName()) + "发来" + count + "条消息";

		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; UPDATE_CURRENT
		// replaces the extras of an existing one.
		PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		// Notification channels exist from API 26. Creating one again with the same id doesn't
		// make a duplicate.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(activity, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(activity);
		}
		builder.setSmallIcon(activity.getApplicationInfo().icon)
				.setContentTitle(title)
				.setContentText(latest.getContent())
				.setTicker(ticker)
				.setNumber(count)
				.setContentIntent(pending)
				.setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.getNotification());
	}

	/**
	 * 打开消息：标记已读；消息指定了应用包名且已安装时启动该应用，参数放入Intent，否则弹框显示标题和内容。
	 * 然后广播刷新消息
	 */
	public void openMessage(Activity activity, PelraraMsgBo msg) {
		if (msg == null) {
			return;
		}
		try {
			// A failure to mark the message read is only logged; the message still opens.
			msg.markRead();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "标记消息已读异常", e);
		}
		Intent launch = null;
		if (msg.getPkgName() != null && msg.getPkgName().length() > 0) {
			// Returns null when the package isn't installed, which leads to the dialog branch.
			launch = activity.getPackageManager().getLaunchIntentForPackage(msg.getPkgName());
		}
		if (launch != null) {
			if (msg.getArgs() != null) {
				for (Iterator it = msg.getArgs().entrySet().iterator(); it.hasNext();) {
					Map.Entry entry = (Map.Entry) it.next();
					// Each argument is added as a String extra, whatever its original type.
					launch.putExtra(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
				}
			}
			launch.putExtra("PelraraMsg", msg.toString());
			activity.startActivity(launch);
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(msg.getTitle())
					.setMessage(msg.getContent())
					.setPositiveButton("确定", null)
					.show();
		}
		// ListCallback handles this broadcast by refreshing the main view.
		activity.sendBroadcast(new Intent("cn.com.pelrara.publicinspect.REFRESH_PELRARA_MSG"));
	}
}
