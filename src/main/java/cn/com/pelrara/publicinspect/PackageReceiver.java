/*
 * Logs package install and remove broadcasts. When this app's own package is replaced, meaning an
 * update has finished, it deletes the downloaded update package.
 */
package cn.com.pelrara.publicinspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.update.UpdateBusiness;

import java.io.File;

/**
 * 本地应用安装、卸载、替换的广播：本程序被替换（升级完成）时删除升级包
 */
final class PackageReceiver extends BroadcastReceiver {
	private static final String TAG = "[MainActivity]";
	final MainActivity activity;

	PackageReceiver(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 去掉 "package:" 前缀
		String packageName = intent.getDataString() == null ? "" : intent.getDataString().substring(8);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			LogUtil.logInfo(TAG, packageName + "已经安装");
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			LogUtil.logInfo(TAG, packageName + "已经卸载");
		} else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			// Other apps' replacements are ignored; only this app's own update removes the package
			// file.
			if (packageName.equals(activity.getPackageName())) {
				LogUtil.logInfo(TAG, "本程序已安装更新版本");
				// The path is the update directory followed by the package file name, so this
				// assumes DIR_UPDATE ends with a separator.
				File file = new File(AppPath.DIR_UPDATE.toString() + UpdateBusiness.apkFileName);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
