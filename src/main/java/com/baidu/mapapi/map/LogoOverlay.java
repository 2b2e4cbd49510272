package com.baidu.mapapi.map;

/**
 * the concrete implemented class of logo overlay
 */
public class LogoOverlay extends ImageItemOverlay {

    /**
     * createLayer passes layerName "logo" to addLayer.
     */
    public LogoOverlay(MapView mapView) {
        super(mapView);
        mType = 31;
        layerName = "logo";
    }

}
