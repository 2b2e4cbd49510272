/*
 * Receives the reverse-geocode result for a tapped point and stores the address, district and
 * street on SelectMapActivity. For an address with a qualifying last character, it asks for a POI
 * location list. Finally it posts AddressUpdateTask to the handler and clears the locating flag.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import com.baidu.mapapi.search.MKAddrInfo;

import java.util.Collections;

final class SelectMapReverseGeocodeListener implements AddrCallback
{
	final SelectMapActivity activity;
	final Handler handler;
	
	SelectMapReverseGeocodeListener(SelectMapActivity activity, Handler h)
	{
		this.activity = activity;
		this.handler = h;
	}
	

	@Override
	public final void onAddressResult(MKAddrInfo mkaddrinfo)
	{
		activity.address = mkaddrinfo.strAddr;
		activity.searchKeyword=mkaddrinfo.addressComponents.district;
		activity.cityName=mkaddrinfo.addressComponents.street;
		if(activity.address!=null && !activity.address.equals(""))
		{
			// The non-empty check above guards charAt. For example, an address ending in the digit
			// 8 skips the POI step.
			String lastChar="" + activity.address.charAt(activity.address.length() - 1);
			// Only look up a nearby POI when the address does not end with a house number
			if (!lastChar.equalsIgnoreCase("号") && !lastChar.matches("^\\d{1}$")) 
			{			
				// With no POIs, getPoiLocationList gets an empty name. Otherwise the list is
				// sorted nearest first, and the closest name plus a fixed suffix is passed.
				String bestName="";
				if (mkaddrinfo.poiList != null && !mkaddrinfo.poiList.isEmpty())
				{
					Collections.sort(mkaddrinfo.poiList, new PoiDistanceComparator(this,mkaddrinfo));					
					bestName = mkaddrinfo.poiList.get(0).name + "附近";
				}
				activity.getPoiLocationList(bestName);
			}
		}
		// The UI update is only posted, and locating is cleared right after, so the flag can be
		// false before AddressUpdateTask runs.
		handler.post(new AddressUpdateTask(this));
		activity.locating=false;
	}
}
