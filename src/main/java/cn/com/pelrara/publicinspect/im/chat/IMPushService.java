/*
 * Keeps the IM connection alive in a started service. onCreate registers a receiver for
 * connectivity changes and send requests, connects, and starts one static sender thread. onDestroy
 * stops that thread and disconnects. The service, its thread and its receiver share running,
 * pendingMessages, created, and the static lock and sendRequested. onBind returns null, so the
 * service can only be started, not bound.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.socketclient.im.SocketConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * 即时通讯消息推送服务
 */
public class IMPushService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug(LOG_TAG, "onCreate");

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(IMPushService.ACTION_SEND_MESSAGE);
		receiver = new PushReceiver(this);
		registerReceiver(receiver, filter);

		try {
			IMManager.getInstance().connect(this);
		} catch (Exception e) {
			LogUtil.logErrorWithException(LOG_TAG, "初始化即时通讯异常", e);
		}

		running = true;

		// serviceThread is static, so this null check keeps a single sender thread across service
		// instances until onDestroy clears it.
		if (serviceThread == null) {
			serviceThread = new Thread(new PushSendTask(this));
			serviceThread.setName("PushService Thread");
			serviceThread.start();
		}

		// PushReceiver acts on connectivity changes only once created is false, which happens at
		// the end of onCreate.
		created = false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.logDebug(LOG_TAG, "onBind");
		return null;
	}

	public static void sendMessageBroadcast(Context context) {
		Intent i = new Intent(IMPushService.ACTION_SEND_MESSAGE);
		context.sendBroadcast(i);
	}

	private BroadcastReceiver receiver;
	boolean running = false;
	List pendingMessages = new ArrayList();
	boolean created = true;

	static final Object lock = new Object();
	/**
	 * Set under lock by PushReceiver with each wake, and cleared by PushSendTask when it takes it,
	 * so a wake that comes while a pass is still sending is not lost.
	 */
	static boolean sendRequested = false;
	static final String ACTION_SEND_MESSAGE = "cn.com.egovamobile.IMPushService.SENDMESSAGE";
	private static final String LOG_TAG = "[IMPushService]";
	private static Thread serviceThread = null;

	@Override
	public void onDestroy() {
		LogUtil.logVerbose(LOG_TAG, "onDestroy");
		unregisterReceiver(receiver);

		try {
			running = false;
			try {
				// running is already false, so this interrupt ends PushSendTask's wait and its
				// loop exits on the next check.
				serviceThread.interrupt();
			} catch (Exception x) {
			}
			serviceThread = null;
		} catch (Exception e) {
			LogUtil.logErrorWithException(LOG_TAG, "onDestroy异常！", e);
		}
		SocketConnection sc = IMManager.getInstance().getConnection();
		if (sc != null) {
			sc.disconnect();
		}
		super.onDestroy();
	}

}
