/*
 * Converts a longitude and latitude pair to plane engine coordinates and returns them as strings
 * under the keys x and y.
 */
package cn.com.pelrara.publicinspect;

import java.util.HashMap;
import java.util.Map;

import com.baidu.mapapi.utils.CoordUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 把百度经纬度换算为地图的平面坐标（墨卡托），供网页地图的nb_x/nb_y参数使用
 */
public final class CoordinateConverter {

	private CoordinateConverter() {
	}

	/**
	 * @param longitude 经度
	 * @param latitude 纬度
	 * @return "x"、"y"两项平面坐标（字符串）
	 */
	public static Map convert(double longitude, double latitude) {
		// Degrees are scaled to millionths and rounded, e.g. latitude 39.915 becomes 39915000;
		// GeoPoint takes latitude first, then longitude.
		GeoPoint engine = CoordUtil.toEngine(new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6)));
		Map result = new HashMap();
		result.put("x", String.valueOf(engine.getLongitudeE6()));
		result.put("y", String.valueOf(engine.getLatitudeE6()));
		return result;
	}
}
