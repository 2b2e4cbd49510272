/*
 * An abstract Baidu itemized overlay that consumes item taps with no action. Map taps run the
 * default handling but are reported as unhandled.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class BaseItemedOverlay extends ItemizedOverlay<OverlayItem> {

	public BaseItemedOverlay(Drawable mark, MapView view) {
		super(mark, view);
	}

	@Override
	protected boolean onTap(int index) {
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView view) {
		super.onTap(p, view);
		return false;
	}
}
