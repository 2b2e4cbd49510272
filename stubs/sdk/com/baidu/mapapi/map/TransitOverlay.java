// Stand-in for the Baidu map SDK's TransitOverlay: draws a transit plan, its walking legs and its
// rides as lines, with markers where one gets on and off.
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class TransitOverlay extends ItemizedOverlay<OverlayItem> {
	protected final Activity mActivity;
	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
		mActivity = activity;
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
		removeAll();
		if (plan == null) {
			return;
		}
		for (int i = 0; i < plan.getNumLines(); i++) {
			MKLine line = plan.getLine(i);
			addItem(new OverlayItem(line.getGetOnPoint(), line.getTitle(), line.getTip()));
			addItem(new OverlayItem(line.getGetOffPoint(), line.getTitle(), line.getTip()));
		}
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (plan != null) {
			for (int i = 0; i < plan.getNumRoute(); i++) {
				RouteOverlay.drawLine(canvas, mapView, plan.getRoute(i).getArrayPoints(), Color.rgb(0, 160, 0));
			}
			for (int i = 0; i < plan.getNumLines(); i++) {
				List<GeoPoint> ride = new ArrayList<GeoPoint>();
				ride.add(plan.getLine(i).getGetOnPoint());
				ride.add(plan.getLine(i).getGetOffPoint());
				RouteOverlay.drawLine(canvas, mapView, ride, Color.rgb(0, 96, 255));
			}
		}
		super.draw(canvas, mapView);
	}
}
