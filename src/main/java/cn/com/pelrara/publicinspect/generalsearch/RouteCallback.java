package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKRoutePlan;
import com.baidu.mapapi.search.MKTransitRoutePlan;

/**
 * 搜索路线的回调
 *
 */
public interface RouteCallback {
	/**
	 * 步行路线结果的回调
	 * @param plan: 路线规划
	 * @param node: 开始结点
	 */
	public void onWalkingRoute(MKRoutePlan plan, MKPlanNode node);
	/**
	 * 公交换乘路线结果的回调
	 * @param plan: 公交换乘路线规划
	 * @param node: 开始结点
	 */
	public void onTransitRoute(MKTransitRoutePlan plan, MKPlanNode node);
	/**
	 * 驾车路线结果的回调
	 * @param plan: 驾车路线规划
	 * @param node: 开始结点
	 */
	public void onDrivingRoute(MKRoutePlan plan, MKPlanNode node);
	
	/**
	 * POI选择的回调
	 * @param info
	 */
	public void onPoiSelected(MKPoiInfo info);
}
