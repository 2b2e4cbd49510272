/*
 * Body of the push service's sender thread, looping until running is false.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Intent;

import cn.com.pelrara.publicinspect.IMPacketDao;
import cn.com.pelrara.publicinspect.LogUtil;

import java.util.List;

final class PushSendTask implements Runnable {
	final IMPushService service;

	PushSendTask(IMPushService paramIMPushService) {
		this.service = paramIMPushService;
	}

	public final void run() {
		// Each pass sends once if logged in, otherwise tries to connect, then waits on lock until
		// a send broadcast or an interrupt, unless a broadcast already came during the pass.
		while (this.service.running) {
			LogUtil.logDebug("[IMPushService]", "SendTaskRunnable.run()");
			if (IMManager.getInstance().getConnection().isLogin()) {
				// Unsent packets from the store are appended to pendingMessages and the whole list
				// is sent. A refresh broadcast goes out if the list was non-empty, and then the
				// list is cleared, so each pass starts empty.
				List tmpPackets = IMPacketDao.loadUnsentPackets();
				if (tmpPackets.size() != 0) {
					this.service.pendingMessages.addAll(tmpPackets);
				}
				IMManager.getInstance().sendPackets(this.service.pendingMessages);

				if (this.service.pendingMessages.size() > 0) {
					Intent i = new Intent();
					i.setAction("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH");
					this.service.sendBroadcast(i);
				}
				this.service.pendingMessages.clear();
				// Runs after every logged-in pass, whether or not anything was sent.
				IMPacketDao.markSubtype4Confirmed();
			} else {
				try {
					IMManager.getInstance().connect(this.service);
				} catch (Exception e) {
					LogUtil.logErrorWithException("[IMPushService]", "初始化即时通讯异常", e);
				}
			}
			synchronized (IMPushService.lock) {
				try {
					// The flag is checked and cleared under the same lock PushReceiver uses, so a
					// request that arrived during the pass skips the wait. An interrupt is logged
					// and the loop rechecks running.
					if (!IMPushService.sendRequested) {
						IMPushService.lock.wait();
					}
					IMPushService.sendRequested = false;
				} catch (InterruptedException e) {
					LogUtil.logError("[IMPushService]", "线程wait()异常！");
				}
			}
		}
	}
}
