/*
 * Marker overlay tied to the chooser activity; it passes the drawable and map view to
 * MarkerOverlay and only keeps the activity.
 */
package cn.com.pelrara.publicinspect.report;

import android.graphics.drawable.Drawable;

import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;

import com.baidu.mapapi.map.MapView;

final class LocationPoiOverlay extends MarkerOverlay {
	LocationPoiOverlay(ChooseLocActivity chooselocactivity, Drawable drawable, MapView mapview) {
		super(drawable, mapview);
		activity = chooselocactivity;
	}

	final ChooseLocActivity activity;
}
