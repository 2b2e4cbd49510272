/*
 * Contract each radar sub-item implements: start an asynchronous count of nearby points around a
 * location, cancel that request, and open the item's detail page, with results returned through
 * CallBackOnGetData.
 */
package cn.com.pelrara.publicinspect.radar;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 雷达图各子项，需要实现该接口
 */
public interface IMapRadarItem {
	
	/**
	 * 获取数据
	 * @param geoPointHash 传递数据回调接口
	 */
	void getItemDataCount(MapRadarActivity.MapRadarItemID mapRadarItemID, GeoPoint myLocation, double radarLimits,int numLimits, CallBackOnGetData geoPointHash);
	
	void stopGetItemDataCount(MapRadarActivity.MapRadarItemID mapRadarItemID);
	void gotoItemPage(MapRadarActivity.MapRadarItemID mapRadarItemID,GeoPoint myLocation, double radarLimits);
	
	public interface CallBackOnGetData{
		void onFinish(int num,List<GeoPoint> dataList);
	}
}
