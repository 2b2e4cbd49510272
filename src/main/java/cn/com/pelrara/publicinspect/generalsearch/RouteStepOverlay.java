/*
 * Route overlay whose drawing comes entirely from the map library's RouteOverlay. It also records
 * its RouteMapActivity in owner.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;

/**
 * RouteOverlay that also keeps a reference to its RouteMapActivity.
 */
final class RouteStepOverlay extends RouteOverlay
{

    RouteStepOverlay(Activity activity, RouteMapActivity routemapactivity, MapView mapview)
    {
        // The first activity is the context the base class uses; the second is only stored.
        super(activity, mapview);
        owner = routemapactivity;
    }

    final RouteMapActivity owner;
}
