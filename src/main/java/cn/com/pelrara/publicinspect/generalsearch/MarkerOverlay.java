/*
 * Base map overlay that consumes taps on its own items but passes taps on the bare map on after
 * default handling.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * 处理点击事件的标注图层
 */
public  abstract class MarkerOverlay extends ItemizedOverlay{
	

	public MarkerOverlay(Drawable marker, MapView mapView) {
		super(marker, mapView);

	}
	
	@Override
	protected boolean onTap(int index)
    {
        return true;
    }

	 @Override
	 public boolean onTap(GeoPoint p, MapView mapView)
	    {
	        super.onTap(p, mapView);
	        // Returning false leaves the tap unconsumed, so other map listeners still receive it.
	        return false;
	    }


}
