/*
 * Marker overlay for the location-chooser map. It passes the drawable and map view to
 * MarkerOverlay and keeps the ChooseLocActivity, so that package code can reach it through the
 * activity field.
 */
package cn.com.pelrara.publicinspect.report;

import android.graphics.drawable.Drawable;

import cn.com.pelrara.publicinspect.generalsearch.MarkerOverlay;

import com.baidu.mapapi.map.MapView;

/**
 * 位置选择地图覆盖
 */
final class ChooseLocOverlay extends MarkerOverlay
{
	final ChooseLocActivity activity;

	/**
	 * ChooseLocOverlay的构造函数
	 * 
	 * @param chooselocactivity
	 *            位置选择界面
	 * @param drawable
	 *            默认位图资源
	 * @param mapView
	 *            地图视图
	 */
	ChooseLocOverlay(ChooseLocActivity chooselocactivity, Drawable drawable, MapView mapView)
	{
		super(drawable, mapView);
		activity = chooselocactivity;
	}
}
