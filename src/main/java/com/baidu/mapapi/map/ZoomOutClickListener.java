/*
 * Click listener that calls zoomOut on the map view's controller on each click.
 */
package com.baidu.mapapi.map;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener {
    final MapView mapView;

    ZoomOutClickListener(final MapView me) {
        mapView = me;
    }

    @Override
    public void onClick(View v) {
        mapView.controller.zoomOut();
    }
}
