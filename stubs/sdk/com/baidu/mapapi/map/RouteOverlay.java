// Stand-in for the Baidu map SDK's RouteOverlay: draws a walking/driving route as a line through
// its steps, with markers at the step points (mRoute holds the routes shown).
package com.baidu.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends ItemizedOverlay<OverlayItem> {
	protected final Activity mActivity;
	public ArrayList<MKRoute> mRoute = new ArrayList<MKRoute>();

	public RouteOverlay(Activity activity, MapView mapView) {
		super(null, mapView);
		mActivity = activity;
	}

	public void setData(MKRoute route) {
		mRoute.clear();
		removeAll();
		if (route == null) {
			return;
		}
		mRoute.add(route);
		for (int i = 0; i < route.getNumSteps(); i++) {
			addItem(new OverlayItem(route.getStep(i).getPoint(), route.getStep(i).getContent(), null));
		}
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		for (MKRoute route : mRoute) {
			drawLine(canvas, mapView, route.getArrayPoints(), Color.rgb(0, 96, 255));
		}
		super.draw(canvas, mapView);
	}

	static void drawLine(Canvas canvas, MapView mapView, List<GeoPoint> points, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		Point last = null;
		for (GeoPoint p : points) {
			Point pt = mapView.getProjection().toPixels(p, null);
			if (last != null) {
				canvas.drawLine(last.x, last.y, pt.x, pt.y, paint);
			}
			last = pt;
		}
	}
}
