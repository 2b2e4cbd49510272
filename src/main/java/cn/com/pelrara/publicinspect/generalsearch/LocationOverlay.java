/*
 * Location layer over a MapView that logs the zoom level when built and reports every tap as
 * handled.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 定位图层
 */
public final class LocationOverlay extends MyLocationOverlay {
	private String logTag = "[LocationOverlay]";
	private MapView mapView;
	
	public LocationOverlay(MapView mapView) {
		super(mapView);
		this.mapView = mapView;
		LogUtil.logDebug(logTag, "定位图层创建完成" + this.mapView.getZoomLevel());
	}
	
	/**
	 * Returning true consumes the tap with no further action.
	 */
	@Override
	protected boolean dispatchTap() {
		return true;
	}	
}
