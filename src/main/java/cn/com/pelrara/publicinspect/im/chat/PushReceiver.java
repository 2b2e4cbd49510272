/*
 * Reacts to two broadcasts for IMPushService. On a connectivity change, once the service's created
 * flag is false, it sets the connection's network state: true when mobile or Wi-Fi reports
 * connected, false otherwise. A send request sets sendRequested and calls notifyAll under the
 * shared lock. That wakes the sender thread, or, if it is busy sending, leaves the flag for it to
 * find before it waits again.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.im.socketclient.im.SocketConnection;

final class PushReceiver extends BroadcastReceiver {
	final IMPushService service;

	PushReceiver(IMPushService paramIMPushService) {
		this.service = paramIMPushService;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		String Action = paramIntent.getAction();
		if (Action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if (!this.service.created) {
				boolean b = false;
				SocketConnection sc = IMManager.getInstance().getConnection();
				ConnectivityManager connMes = (ConnectivityManager) this.service
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobileInfo = connMes.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = connMes.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if ((mobileInfo != null && mobileInfo.isConnected()) || (wifiInfo != null && wifiInfo.isConnected())) {
					Log.i("[MyTool]", "网络可用");
					b = true;
				} else {
					Log.i("[MyTool]", "网络不可用");
					b = false;

				}
				sc.setNetOn(b);
			}
		} else if (Action.equals(IMPushService.ACTION_SEND_MESSAGE)) {
			synchronized (IMPushService.lock) {
				try {
					IMPushService.sendRequested = true;
					IMPushService.lock.notifyAll();
				} catch (Exception e) {
					LogUtil.logErrorWithException("[IMPushService]", "notifyPush异常", e);
				}
			}
		}
	}
}
