package cn.com.pelrara.publicinspect.generalsearch;

import java.util.List;

/**
 * POI查询的回调
 *
 */
public interface PoiCallback {
	/**
	 * POI查询结果回调
	 * @param result: POI查询结果的列表
	 * @param count: 已回调的次数
	 */
	public void onPoiResult(List result, int count);
}
