// Stand-in for the Baidu map SDK's MKMapStatusChangeListener: told the map's new status.
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
	void onMapStatusChange(MKMapStatus status);
}
