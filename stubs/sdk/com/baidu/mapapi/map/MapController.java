// Stand-in for the Baidu map SDK's MapController: keeps a MapView's centre and zoom (3 to 19) and
// moves it (at once with setCenter/setZoom, or as an "animation" with animateTo/zoomIn/zoomOut,
// which reports animation start/finish to the view's event handler).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Message;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapEngine;
import com.baidu.platform.comapi.map.MapStatusEvent;

public class MapController {
	static final float MIN_ZOOM = 3;
	static final float MAX_ZOOM = 19;
	/** Viewport assumed by zoomToSpan before the view has a size. */
	static final int DEFAULT_WIDTH = 480, DEFAULT_HEIGHT = 800;

	final MapView mapView;
	MapEngine engine;
	/** Screen point that stays on the same geographic point after animations (null: the centre). */
	Point focusPoint;
	/** Message sent once the running animation has finished. */
	Message pendingMessage;

	// The same default point as LogoOverlayItem's.
	private GeoPoint center = new GeoPoint(39945000, 116404000);
	private float zoom = 12;
	private int rotate;
	private int overlooking;
	private boolean clickEnabled = true;

	MapController(MapView mapView, MapEngine engine) {
		this.mapView = mapView;
		this.engine = engine;
	}

	GeoPoint getCenter() {
		return center;
	}

	double mercatorPerPixel() {
		return Math.pow(2, 18 - zoom);
	}

	boolean isClickEnabled() {
		return clickEnabled;
	}

	public void enableClick(boolean enable) {
		clickEnabled = enable;
	}

	public void setCenter(GeoPoint point) {
		if (point == null) {
			return;
		}
		center = point;
		changed();
	}

	public float setZoom(float level) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		changed();
		return zoom;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public void setFocusPoint(Point p) {
		focusPoint = p;
	}

	public void animateTo(GeoPoint point) {
		animateTo(point, null);
	}

	/** Moves to the point; msg is sent to its target when the move has finished. */
	public void animateTo(GeoPoint point, Message msg) {
		if (point == null) {
			return;
		}
		MKMapStatus status = getCurrentMapStatus();
		status.targetGeo = point;
		status.targetScreen = null;
		pendingMessage = msg;
		setMapStatusWithAnimation(status);
	}

	public boolean zoomIn() {
		return zoomBy(1);
	}

	public boolean zoomOut() {
		return zoomBy(-1);
	}

	private boolean zoomBy(float step) {
		float to = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom + step));
		if (to == zoom) {
			return false;
		}
		MKMapStatus status = getCurrentMapStatus();
		status.zoom = to;
		setMapStatusWithAnimation(status);
		return true;
	}

	/** Picks the largest zoom at which the spans (microdegrees) fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int w = mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_WIDTH;
		int h = mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_HEIGHT;
		GeoPoint a = new GeoPoint(center.getLatitudeE6() - Math.abs(latSpanE6) / 2, center.getLongitudeE6() - Math.abs(lonSpanE6) / 2);
		GeoPoint b = new GeoPoint(center.getLatitudeE6() + Math.abs(latSpanE6) / 2, center.getLongitudeE6() + Math.abs(lonSpanE6) / 2);
		double needX = Math.abs(Projection.mercX(b) - Projection.mercX(a)) / w;
		double needY = Math.abs(Projection.mercY(b) - Projection.mercY(a)) / h;
		double mpp = Math.max(needX, needY);
		float level = mpp <= 0 ? MAX_ZOOM : (float) Math.floor(18 - Math.log(mpp) / Math.log(2));
		setZoom(level);
	}

	boolean isMapLoadFinish() {
		return mapView.mapLoaded;
	}

	MKMapStatus getCurrentMapStatus() {
		MKMapStatus s = new MKMapStatus();
		s.zoom = zoom;
		s.rotate = rotate;
		s.overlooking = overlooking;
		s.targetGeo = center;
		return s;
	}

	/** Shows status.targetGeo at status.targetScreen (the view centre when null). */
	void setMapStatus(MKMapStatus status) {
		if (status.zoom > 0) {
			zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom));
		}
		rotate = status.rotate;
		overlooking = status.overlooking;
		if (status.targetGeo != null) {
			if (status.targetScreen == null) {
				center = status.targetGeo;
			} else {
				double mpp = mercatorPerPixel();
				double dx = status.targetScreen.x - mapView.getWidth() / 2.0;
				double dy = status.targetScreen.y - mapView.getHeight() / 2.0;
				center = dx == 0 && dy == 0 ? status.targetGeo
						: Projection.fromMerc(Projection.mercX(status.targetGeo) - dx * mpp,
								Projection.mercY(status.targetGeo) + dy * mpp);
			}
		}
		changed();
	}

	void setMapStatusWithAnimation(MKMapStatus status) {
		mapView.eventHandler.onAnimationStart();
		setMapStatus(status);
		mapView.eventHandler.onAnimationFinish();
	}

	/** Moves the map by a drag of (dx, dy) pixels. */
	void scrollBy(float dx, float dy) {
		double mpp = mercatorPerPixel();
		center = Projection.fromMerc(Projection.mercX(center) + dx * mpp, Projection.mercY(center) - dy * mpp);
		changed();
	}

	private void changed() {
		mapView.eventHandler.onMapStatusChange(new MapStatusEvent(zoom));
		mapView.refresh();
	}
}
