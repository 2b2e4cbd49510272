/*
 * Click listener that calls zoomIn on the map view's controller on each click.
 */
package com.baidu.mapapi.map;

import android.view.View;

class ZoomInClickListener implements View.OnClickListener {
    final MapView mapView;

    ZoomInClickListener(final MapView me) {
        mapView = me;
    }

    @Override
    public void onClick(View v) {
        mapView.controller.zoomIn();
    }

}
