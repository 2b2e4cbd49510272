/*
 * Dialog button handler that closes the dialog first and then calls the login activity's exitApp.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

/**
 * “退出”按钮：注销服务并关闭启动界面
 */
final class ExitAppClickListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	ExitAppClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.exitApp();
	}
}
