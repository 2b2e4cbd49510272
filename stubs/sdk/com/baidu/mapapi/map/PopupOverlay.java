// Stand-in for the Baidu map SDK's PopupOverlay: a pop-up on the map whose taps go to its
// PopupClickListener (the map view keeps the one made last).
package com.baidu.mapapi.map;

public class PopupOverlay extends Overlay {
	PopupClickListener popupClickListener;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		popupClickListener = listener;
		mapView.popupOverlay = this;
	}
}
