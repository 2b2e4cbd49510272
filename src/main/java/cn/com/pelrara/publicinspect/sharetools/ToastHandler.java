/*
 * Runs on the looper of the thread that built SohuShare and shows the MSG string of each message
 * as a toast.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.os.Handler;
import android.os.Message;

final class ToastHandler extends Handler {
	final SohuShare owner;

	ToastHandler(SohuShare sohushare) {
		owner = sohushare;
	}

	@Override
	public final void handleMessage(Message msg) {
		String str = msg.getData().getString("MSG");
		owner.showToast(str);
	}
}
