// Stand-in for the Baidu map SDK's Overlay: a layer of a MapView (kept in MapView.getOverlays()).
// mLayerID is the layer the map gave it when it was added (0: not on a map yet); mType its kind.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public class Overlay {
	protected int mLayerID;
	protected int mType;

	public Overlay() {
	}

	/** Draws the layer; the base layer holds nothing to draw. */
	void draw(Canvas canvas, MapView mapView) {
	}
}
