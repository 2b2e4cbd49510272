/*
 * Receives the location fixes and driving-route results that LocationSubscriber relays for
 * RouteMapActivity.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.MKDrivingRouteResult;

/**
 * 路线规划图的订阅回调：定位结果交给画面作为起点，驾车路线结果画到地图上
 */
final class RouteMapLocationCallback implements LocationCallback {
	final RouteMapActivity activity;

	RouteMapLocationCallback(RouteMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		activity.location = location;
		activity.finishLocation();
	}

	/** 驾车路线检索结果 */
	void onDrivingRouteResult(MKDrivingRouteResult result, int error) {
		// A nonzero error code, a null result or a result with zero plans shows the toast, and
		// nothing is drawn.
		if (error != 0 || result == null || result.getNumPlan() == 0) {
			Toast.makeText(activity, "抱歉，未找到路线", Toast.LENGTH_SHORT).show();
			return;
		}
		// Adds the markers first and then draws the first available route.
		RouteMapActivity.addMarkerOverlay(activity);
		RouteMapActivity.showDrivingRoute(activity, result);
	}
}
