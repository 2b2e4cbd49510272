/*
 * Orders POIs by distance from the geocoded point, nearest first, so sorting a POI list puts the
 * closest entry at index 0.
 */
package cn.com.pelrara.publicinspect.report;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Comparator;

final class PoiDistanceComparator implements Comparator {

	PoiDistanceComparator(LocationAddressListener locationaddresslistener, MKAddrInfo addrInfo) {
		locationListener = locationaddresslistener;
		this.addrInfo = addrInfo;
	}

	/**
	 * Both arguments must be MKPoiInfo. Distances are measured to addrInfo.geoPt, e.g. 30 against
	 * 120 gives a negative result, so poi0 sorts first.
	 */
	public int compare(Object poi0, Object poi1) {
		MKPoiInfo info0 = (MKPoiInfo) poi0;
		MKPoiInfo info1 = (MKPoiInfo) poi1;
		GeoPoint geo0 = info0.pt;
		GeoPoint geo1 = info1.pt;
		// Returns a positive value when poi0 is farther; equal distances give 0.
		return Double.compare(DistanceUtil.getDistance(geo0, addrInfo.geoPt), DistanceUtil.getDistance(geo1, addrInfo.geoPt));
	}

	final LocationAddressListener locationListener;
	final MKAddrInfo addrInfo;

}
