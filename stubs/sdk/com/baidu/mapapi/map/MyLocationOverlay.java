// Stand-in for the Baidu map SDK's MyLocationOverlay: draws the user's position (LocationData) as
// a dot inside its accuracy circle, with a direction tick when the compass is on. A tap on the dot
// calls dispatchTap().
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	/** Radius of the position dot in pixels, also the tap radius. */
	static final int DOT_RADIUS = 12;

	protected MapView mMapView;
	private LocationData data;
	private boolean compass;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public LocationData getMyLocation() {
		return data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void enableCompass() {
		compass = true;
	}

	public void disableCompass() {
		compass = false;
	}

	public boolean isCompassEnable() {
		return compass;
	}

	/** The position dot was tapped; true when handled. */
	protected boolean dispatchTap() {
		return false;
	}

	GeoPoint position() {
		return data == null ? null : new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6));
	}

	boolean hit(int x, int y, MapView mapView) {
		GeoPoint p = position();
		if (p == null) {
			return false;
		}
		Point pt = mapView.getProjection().toPixels(p, null);
		int dx = pt.x - x;
		int dy = pt.y - y;
		return dx * dx + dy * dy <= DOT_RADIUS * DOT_RADIUS;
	}

	boolean tap() {
		return dispatchTap();
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		GeoPoint p = position();
		if (p == null) {
			return;
		}
		Point pt = mapView.getProjection().toPixels(p, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (data.accuracy > 0) {
			float r = mapView.getProjection().metersToEquatorPixels(data.accuracy);
			paint.setColor(Color.argb(48, 0, 96, 255));
			canvas.drawCircle(pt.x, pt.y, r, paint);
		}
		if (marker != null) {
			int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 2 * DOT_RADIUS;
			int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 2 * DOT_RADIUS;
			marker.setBounds(pt.x - w / 2, pt.y - h / 2, pt.x - w / 2 + w, pt.y - h / 2 + h);
			marker.draw(canvas);
		} else {
			paint.setColor(Color.rgb(0, 96, 255));
			canvas.drawCircle(pt.x, pt.y, DOT_RADIUS, paint);
		}
		if (compass) {
			double a = Math.toRadians(data.direction);
			paint.setStrokeWidth(3);
			canvas.drawLine(pt.x, pt.y, (float) (pt.x + 2 * DOT_RADIUS * Math.sin(a)),
					(float) (pt.y - 2 * DOT_RADIUS * Math.cos(a)), paint);
		}
	}
}
