/*
 * Contract that each radar item's searcher fulfils: search around a point and report through a
 * callback, stop, and focus.
 */
package cn.com.pelrara.publicinspect.radar;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 雷达数据事件处理器：搜索某中心点周边、停止搜索、查看全局
 */
public interface RadarSearcher {

	void search(GeoPoint centerPoi, double distance, RadarSearchCallback callback);

	void stop();

	void focus();
}
