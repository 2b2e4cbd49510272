/*
 * Raw Comparator that orders MKPoiInfo entries by DistanceUtil distance from the geoPt of the
 * given reverse-geocode result, nearest first. SelectMapReverseGeocodeListener sorts its POI list
 * with it, so index 0 is the closest.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

final class PoiDistanceComparator implements Comparator
{

    PoiDistanceComparator(SelectMapReverseGeocodeListener locationlistener, MKAddrInfo mkaddrinfo)
    {
        owner = locationlistener;
        result = mkaddrinfo;
    }

    @Override
    public final int compare(Object obj, Object obj1)
    {
        MKPoiInfo info = (MKPoiInfo) obj;
        MKPoiInfo info1 = (MKPoiInfo) obj1;
        GeoPoint geopoint = info.pt;
        GeoPoint geopoint1 = info1.pt;
        // Double.compare gives ascending order. For example, POIs at 30 and 120 compare as
        // negative, so the one at 30 sorts first.
        return Double.compare(DistanceUtil.getDistance(geopoint, result.geoPt), DistanceUtil.getDistance(geopoint1, result.geoPt));
    }

    final MKAddrInfo result;
    final SelectMapReverseGeocodeListener owner;
}
