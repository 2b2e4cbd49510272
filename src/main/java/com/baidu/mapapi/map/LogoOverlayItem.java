package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Logo item with a fixed default position and a bottom-left anchor.
 */
public class LogoOverlayItem extends ImageOverlayItem {

    /**
     * create a logo overlay item with a default position, anchored at its bottom-left corner
     */
    public LogoOverlayItem() {
        super();
        type = ItemType.logo;
        geoPoint = new GeoPoint(39945000, 116404000);
        anchorX = 0;
        anchorY = 1.0f;
    }
}
