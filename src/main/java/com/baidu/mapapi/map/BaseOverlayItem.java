/*
 * Plain data holder for one map item whose fields are flattened into Bundles for the engine: a
 * full bundle for add and update, and a shorter one keyed by id and type for removal.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.utils.CoordUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class BaseOverlayItem {
    ItemType type;
    // item唯一标识，由layer为item分配
    String id;
    // 地理坐标
    GeoPoint geoPoint;
    
    public Bundle toBundle(Bundle b) {
        // Coordinates are converted to the engine's system first; geoPoint must be non-null, and
        // so must type, because its ordinal is sent.
        GeoPoint pt = CoordUtil.toEngine(geoPoint);
        b.putString("id", id);
        b.putInt("location_x", pt.getLongitudeE6());    //百度地理编码 经度
        b.putInt("location_y", pt.getLatitudeE6());     //百度地理编码 纬度
        b.putInt("type", type.ordinal());
        return b;
    }
    
    public Bundle toRemoveBundle(Bundle b) {
        b.putString("id", id);
        b.putInt("type", type.ordinal());
        return b;
    }
}
