/*
 * Route callback that acts only on a selected POI. It writes the POI's E6 coordinates, turned into
 * strings, and its address to the chosen-city preferences. The three route callbacks do nothing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;

/**
 * 获取城市中心点的
 *
 */
public final class CityCenterSaver implements RouteCallback {
	@Override
	public void onPoiSelected(MKPoiInfo info) {
		// A null info or a missing point only logs a warning, so any earlier saved values stay.
		if (info != null && info.pt != null) {
			SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LATITUDE", 
					info.pt.getLatitudeE6() + "");
			SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_LONGITUDE", 
					info.pt.getLongitudeE6() + "");
			SharedPrefTool.setValue("SP_CHOOSED_CITY", "CHOOSED_CITY_ADDR", 
					info.address);
		} else {
			LogUtil.logWarning("MySearchListener", "获取城市的中心点失败");
		}
	}

	@Override
	public void onWalkingRoute(MKRoutePlan plan, MKPlanNode node) {
		
	}

	@Override
	public void onTransitRoute(MKTransitRoutePlan plan, MKPlanNode node) {
		
	}

	@Override
	public void onDrivingRoute(MKRoutePlan plan, MKPlanNode node) {
		
	}
}
