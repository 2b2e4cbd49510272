// Stand-in for the Baidu search SDK's MKPoiInfo: one point of interest (name, address, city,
// phone, uid, type, point, whether it has catering details).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public String name;
	public String uid;
	public String address;
	public String city;
	public String phoneNum;
	public String postCode;
	public int ePoiType;
	public GeoPoint pt;
	public boolean hasCaterDetails;
}
