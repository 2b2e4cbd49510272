/*
 * Handles the negative button of the install prompt on RouteMapActivity: it only closes the
 * dialog, so the screen stays as it was.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.DialogInterface;

/**
 * 取消安装百度地图app：关闭提示框
 */
final class InstallNaviNegativeListener implements DialogInterface.OnClickListener {
	final RouteMapActivity activity;

	InstallNaviNegativeListener(RouteMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
