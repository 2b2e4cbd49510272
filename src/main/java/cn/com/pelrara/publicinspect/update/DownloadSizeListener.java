/*
 * Progress callback for plain data downloads. It only copies the byte count, narrowed to int, into
 * the owning UpdateBusiness's shared progress intent and broadcasts it, persisting nothing.
 */
package cn.com.pelrara.publicinspect.update;

import cn.com.pelrara.publicinspect.DownloadProgressListener;

final class DownloadSizeListener implements DownloadProgressListener {
	final UpdateBusiness updateRuleThread;

	DownloadSizeListener(UpdateBusiness updateRuleThread) {
		this.updateRuleThread = updateRuleThread;
	}
	/**
	 * 更新UI，必须传送广播
	 */
	@Override
	public final void onProgress(long size) {
		updateRuleThread.progressIntent.putExtra("size", (int)size );
		updateRuleThread.context.sendBroadcast(this.updateRuleThread.progressIntent);
	}
}
