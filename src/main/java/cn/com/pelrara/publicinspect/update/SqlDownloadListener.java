/*
 * Progress callback for SQL item downloads. Like ApkDownloadListener, it records the byte count in
 * shared preferences before broadcasting it through the owning UpdateBusiness's progress intent,
 * but the preference group is chosen by the item type.
 */
package cn.com.pelrara.publicinspect.update;

import cn.com.pelrara.publicinspect.DownloadProgressListener;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

final class SqlDownloadListener implements DownloadProgressListener {
	final UpdateBusiness updateRuleThread;
	final String type;

	SqlDownloadListener(UpdateBusiness updateRuleThread , String type) {
		this.updateRuleThread = updateRuleThread;
		this.type = type;
	}

	/**
	 * 更新UI，必须传送广播
	 */
	@Override
	public final void onProgress(long size) {
		// Type "apk" writes to the APK group and "Law" to the city-specific new-rule group; any
		// other type leaves the group name empty.
		String spName =  "";
		if("apk".equals(type)){
			spName =  "SP_APK";
		}else if("Law".equals(type)){
			spName =  "SP_NEW_RULE" + AppConfig.getCityCode();
		}
		LogUtil.logVerbose("[UpdateBusiness]",spName);
		SharedPrefTool.setValue(spName, "APK_VERSION_DOWNLOAD_SIZE", ""+(int)size);
		LogUtil.logVerbose("[UpdateBusiness]","download_localLength"+(int)size);
		updateRuleThread.progressIntent.putExtra("size", (int)size );
		updateRuleThread.context.sendBroadcast(this.updateRuleThread.progressIntent);
	}
}
