/*
 * POI overlay whose tap handler logs the index and swaps the search panel's content for the bus
 * panel. For POIs with cater details it starts a detail search, then lets PoiOverlay handle the
 * tap as usual.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;

import cn.com.pelrara.publicinspect.LogUtil;

/**
 * 覆盖物接受触点
 *
 */
final class PoiTapOverlay extends PoiOverlay {
	final SearchResultListener searchListener;
	
    PoiTapOverlay(SearchResultListener searchlistener, Activity activity, MapView mapView)
    {
    	super(activity, mapView);
    	this.searchListener = searchlistener;
    }

    /**
     * 处理覆盖物的单击事件
     */
	@Override
    protected boolean onTap(int index) 
    {
		LogUtil.logDebug("MySearchListener", "兴趣点" + index + "被点击");
		MKPoiInfo info = getPoi(index);
		
		// Clearing first leaves the bus panel as the panel's only child.
		searchListener.activity.searchPanel.removeAllViews();
		searchListener.activity.searchPanel.addView(searchListener.activity.busPanel);
		
		//有详情时才进行详细信息查询
		if (info.hasCaterDetails == true){
			searchListener.search.poiDetailSearch(info.uid);
		}
		
        return super.onTap(index);
    }
}
