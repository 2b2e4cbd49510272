// Stand-in for the Baidu navigation SDK's BaiduMapNavigation: hands the navigation to an installed
// map app through a geo: intent for the end point; throws when no app can take it; points the app
// store at the map app for installing it.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openBaiduMapNavi(NaviPara para, Activity activity) throws BaiduMapAppNotSupportNaviException {
		if (para == null || para.endPoint == null) {
			throw new BaiduMapAppNotSupportNaviException("no end point");
		}
		String uri = "geo:" + para.endPoint.getLatitudeE6() / 1E6 + "," + para.endPoint.getLongitudeE6() / 1E6
				+ "?q=" + para.endPoint.getLatitudeE6() / 1E6 + "," + para.endPoint.getLongitudeE6() / 1E6
				+ (para.endName == null ? "" : "(" + Uri.encode(para.endName) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			throw new BaiduMapAppNotSupportNaviException("no map app installed");
		}
		activity.startActivity(intent);
	}

	/** Opens the map app's page in the device's app store, to install or update it. */
	public static void getLatestBaiduMapApp(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.baidu.BaiduMap")));
	}
}
