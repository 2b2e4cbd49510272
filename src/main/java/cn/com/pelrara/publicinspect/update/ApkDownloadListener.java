/*
 * Reports APK download progress. Each callback stores the byte count, narrowed to int, in the APK
 * shared-preference group. It then logs the count and rebroadcasts the owning UpdateBusiness's
 * progress intent with that count.
 */
package cn.com.pelrara.publicinspect.update;

import cn.com.pelrara.publicinspect.DownloadProgressListener;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

final class ApkDownloadListener implements DownloadProgressListener {
		final UpdateBusiness updateRuleThread;

		ApkDownloadListener(UpdateBusiness apkUpdateThread) {
			updateRuleThread = apkUpdateThread;
		}
		/**
		 * 更新UI，必须传送广播
		 */
		@Override
		public final void onProgress(long size) {
			SharedPrefTool.setValue("SP_APK", "APK_VERSION_DOWNLOAD_SIZE", ""+(int)size);
			LogUtil.logVerbose("[UpdateBusiness]","downloadApk_localLength_"+(int)size);
			// The intent is shared with UpdateBusiness, so whichever size was put last is what any
			// later broadcast of it carries.
			updateRuleThread.progressIntent.putExtra("size", (int)size );
			updateRuleThread.context.sendBroadcast(this.updateRuleThread.progressIntent);
		}
}
