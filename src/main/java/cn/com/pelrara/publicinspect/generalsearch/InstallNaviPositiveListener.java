/*
 * Handles the positive button of the install prompt by closing the dialog and then handing off to
 * the navigation SDK.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.DialogInterface;

import com.baidu.mapapi.navi.BaiduMapNavigation;

/**
 * 确认安装百度地图app：关闭提示框，打开百度地图app的下载
 */
final class InstallNaviPositiveListener implements DialogInterface.OnClickListener {
	final RouteMapActivity activity;

	InstallNaviPositiveListener(RouteMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The activity is the context the SDK uses to start the app download.
		BaiduMapNavigation.getLatestBaiduMapApp(activity);
	}
}
