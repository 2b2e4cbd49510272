/*
 * Handles a reverse-geocoding result by storing address, district and street on the chooser
 * activity. When the address does not end in a house number, it appends the nearest POI name. It
 * then posts the view update and clears the querying flag.
 */
package cn.com.pelrara.publicinspect.report;

import android.os.Handler;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.generalsearch.AddrCallback;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;

import java.util.Collections;

final class LocationAddressListener implements AddrCallback {
	@Override
	public void onAddressResult(MKAddrInfo addrInfo) {
		activity.address = addrInfo.strAddr;
		activity.district = addrInfo.addressComponents.district;
		activity.street = addrInfo.addressComponents.street;
		if (activity.address != null && !activity.address.equals("")) {
			// Only the last character is checked: an address ending in '8' or '号' is left as is,
			// while one ending in any other character gets a POI suffix.
			String lastAddStr = "" + activity.address.charAt(activity.address.length() - 1);
			if (!lastAddStr.equalsIgnoreCase("号") && !lastAddStr.matches("^\\d{1}$")) {
				// 地址未以门牌号结尾，补充最近的兴趣点信息
				LogUtil.logVerbose("[ChooseLocActivity]", "需要补充兴趣点信息");
				String poiName = "";
				// With a null or empty POI list the suffix stays empty and the address is
				// unchanged.
				if (addrInfo.poiList != null && !addrInfo.poiList.isEmpty()) {
					Collections.sort(addrInfo.poiList, new PoiDistanceComparator(LocationAddressListener.this, addrInfo));
					poiName = ((MKPoiInfo) addrInfo.poiList.get(0)).name + "附近";
				}
				activity.address += poiName;
			}
		}
		// The text update runs on the handler's thread. addressQuerying is reset even when the
		// address was null or empty.
		handler.post(new AddressTextUpdater(LocationAddressListener.this));
		activity.addressQuerying = false;
	}

	LocationAddressListener(ChooseLocActivity chooselocactivity, Handler handler) {
        this.activity = chooselocactivity;
        this.handler = handler;
    }

	final Handler handler;
	final ChooseLocActivity activity;
}
