// Stand-in for the Baidu map SDK's MKGeneralListener: general events of a BMapManager (network /
// bad search input state, key permission state).
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
