/*
 * A MarkerOverlay subclass holding a NearBySearchActivity reference; it overrides nothing, so taps
 * and drawing follow MarkerOverlay.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

/**
 * 自定义覆盖物
 */
final class ResultPointOverlay extends MarkerOverlay {

    /**
     * 构造函数
     */
    ResultPointOverlay(NearBySearchActivity act, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        activity = act;
    }

    final NearBySearchActivity activity;
}
