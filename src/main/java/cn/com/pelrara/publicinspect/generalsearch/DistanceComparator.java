/*
 * Orders POIs by straight-line distance from the reverse-geocoded point info.geoPt, nearest first,
 * when an address result's POI list is sorted.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

final class DistanceComparator implements Comparator<MKPoiInfo> {


    @Override
    public final int compare(MKPoiInfo lhs, MKPoiInfo rhs) {
        GeoPoint leftPoi = lhs.pt;
        GeoPoint rightPoi = rhs.pt;

        //对传入的值进行排序
        if (DistanceUtil.getDistance(leftPoi,info.geoPt) >
            DistanceUtil.getDistance(rightPoi,info.geoPt))
        {
            // The left POI is farther, so it sorts after the right one; for example, 300 m against
            // 120 m returns 1.
            return 1;
        }
        else if (DistanceUtil.getDistance(leftPoi,info.geoPt) <
            DistanceUtil.getDistance(rightPoi,info.geoPt))
        {
            return -1;
        }
        // Equal distances tie at 0, and Collections.sort keeps their existing order.
        return 0;
    }

    DistanceComparator(ReverseGeocodeListener p, MKAddrInfo in){
        parent = p;
        info = in;
    }

    final ReverseGeocodeListener parent;
    final MKAddrInfo info;
}
