package cn.com.pelrara.publicinspect.radar;

import java.util.List;

/**
 * 雷达搜索结果回调
 */
public interface RadarSearchCallback {

	/**
	 * @param count 找到的点数
	 * @param points 找到的点（GeoPoint）
	 */
	@SuppressWarnings("rawtypes")
	void onResult(int count, List points);
}
