/*
 * Handles the install button in the update dialog. It dismisses the dialog, hands the downloaded
 * package to the installer and then exits the app.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.update.UpdateBusiness;

import java.io.File;

/**
 * “安装”按钮：安装已下载的升级包并退出程序
 */
final class InstallApkClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	final File apkFile;

	InstallApkClickListener(LoginActivity loginActivity, File apkFile) {
		this.activity = loginActivity;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		UpdateBusiness.startInstall(activity, apkFile);
		// Exits after starting the installer, so the old process doesn't keep running while the
		// package is replaced.
		activity.exitApp();
	}
}
