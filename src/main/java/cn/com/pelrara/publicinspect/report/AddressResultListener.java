/*
 * Handles a reverse-geocoding result for ChooseLocActivity. It copies the address, district and
 * street into the activity, and appends a point-of-interest name when the address has no house
 * number. It then posts an AddressTextRunnable through the handler to show the text, and clears
 * the activity's addressQuerying flag.
 */
package cn.com.pelrara.publicinspect.report;

import android.os.Handler;

import cn.com.pelrara.publicinspect.AppLog;
import cn.com.pelrara.publicinspect.generalsearch.AddressSearchCallback;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;

import java.util.Collections;

/**
 * 反向地理编码结果回调，更新选择的地址信息
 */
final class AddressResultListener implements AddressSearchCallback
{
	final ChooseLocActivity activity;
	private final Handler handler;
	
	/**
	 * Instantiates a new address result listener.
	 *
	 * @param activity the activity
	 * @param handler the handler
	 */
	AddressResultListener(ChooseLocActivity activity, Handler handler)
	{
		super();
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void onAddressResult(MKAddrInfo mkaddrinfo)
	{
		activity.address = mkaddrinfo.strAddr;
		activity.district = mkaddrinfo.addressComponents.district;
		activity.street = mkaddrinfo.addressComponents.street;
		if(null != activity.address && !activity.address.equals("")) {
			String add = activity.address.charAt(activity.address.length()-1)+"";
			// Only addresses that end in neither 号 nor a digit get a suffix: 某路 becomes 某路 plus a
			// point-of-interest name and 附近, while 某路12号 stays as it is.
			if(!add.equalsIgnoreCase("号") && !add.matches("^\\d{1}$")) {
				AppLog.logWarning("[ChooseLocActivity]", "需要补充兴趣点信息");// 需要补充兴趣点
				// 追加距离最近的兴趣点名称
				String poiText;
				if (mkaddrinfo.poiList == null || mkaddrinfo.poiList.isEmpty()) {
					poiText = "";
				} else {
					// The list is sorted in place, and its first entry after sorting supplies the
					// name.
					Collections.sort(mkaddrinfo.poiList, new PoiDistanceComparator(this, mkaddrinfo));
					poiText = ((MKPoiInfo) mkaddrinfo.poiList.get(0)).name + "附近";
				}
				activity.address += poiText;
			}
		}
		handler.post(new AddressTextRunnable(this));
		activity.addressQuerying = false;
	}
}
