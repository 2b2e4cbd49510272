/*
 * Passes a location fix to RouteSearchActivity_new.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.location.BDLocation;

/**
 * 路线搜索画面的定位回调：记下定位结果，由画面填入起点或终点
 */
final class RouteLocationCallback implements LocationCallback {
	final RouteSearchActivity_new activity;

	RouteLocationCallback(RouteSearchActivity_new activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The fix is stored before finishLocation is called, so it is already in place when that
		// step runs.
		activity.location = location;
		activity.finishLocation();
	}
}
