/*
 * A Baidu MapView that always consumes touch events and holds its own location, POI and route
 * overlay references. updateMapView rebuilds the overlay list from those references and then
 * refreshes.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.map.RouteOverlay;

public class MyMapView extends MapView {

	private PoiOverlay poiOverlay;//poi图标覆盖物
	private LocationOverlay locOverlay;//定位图标覆盖物
	private RouteOverlay routeOverlay;
	
	public MyMapView(Context context) {
		super(context);
	}
	
	public MyMapView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	public MyMapView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returns true whatever the superclass returns, so touches never pass on to parent views.
		super.onTouchEvent(event);
		return true;
	}

	public LocationOverlay getLocOverlay() {
		return locOverlay;
	}

	public void setLocOverlay(LocationOverlay locOverlay) {
		this.locOverlay = locOverlay;
	}

	public PoiOverlay getPoiOverlay() {
		return poiOverlay;
	}

	public void setPoiOverlay(PoiOverlay placeOverlay) {
		this.poiOverlay = placeOverlay;
	}
	
	public void updateMapView(){
		   //先清除图层
			getOverlays().clear();
			if(locOverlay!=null)
				getOverlays().add(locOverlay);
			if(poiOverlay!=null)
				getOverlays().add(poiOverlay);
			if(routeOverlay!=null)
				getOverlays().add(routeOverlay);
			refresh();
			//执行刷新 使上面图层添加更新
		}
	
	/**
	 * 根据给定图层移除overlay
	 * */
	public void removeOverlay(Overlay overly){
		// The contains check means refresh() runs only when something was actually removed.
		if(getOverlays().contains(overly)){
			getOverlays().remove(overly);
			refresh();
		}
	}
}
