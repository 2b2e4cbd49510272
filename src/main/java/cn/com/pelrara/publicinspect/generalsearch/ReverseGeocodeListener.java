/*
 * Takes a reverse-geocoding result and stores the address, district and street on
 * NearBySearchActivity. When the address ends in neither 号 nor a digit, it appends the nearest POI
 * name. It then posts the UI update and clears the pending-tap flag.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKPoiInfo;

import cn.com.pelrara.publicinspect.LogUtil;

import java.util.Collections;

final class ReverseGeocodeListener implements AddrCallback {

    //实现回调函数
    @Override
    public final void onAddressResult(MKAddrInfo rs)
    {
        //保存街道地址
        activity.address = rs.strAddr;
        activity.district = rs.addressComponents.district;
        activity.street = rs.addressComponents.street;

        if ((activity.address != null) && (!activity.address.equals("")) )
        {
            String charstr = "" + activity.address.charAt(activity.address.length() - 1);

             // An address ending in 号 or in "12" is kept as it is, while one ending in any other
             // character gets a suffix.
             if ( (!charstr.equalsIgnoreCase("号")) &&
                    (!charstr.matches("^\\d{1}$")))
             {
                 LogUtil.logVerbose(activity.logTag,"需要补充兴趣点信息");

                 String nearbyName;
                 // rs.poiList is sorted in place, nearest first, and entry 0 supplies the name
                 // followed by 附近; a null or empty list appends nothing.
                 if ( (rs.poiList!=null) &&
                         (rs.poiList.size()!=0))
                 {

                    //按距离对集合进行排序
                     Collections.sort(rs.poiList,new DistanceComparator(this, rs));

                    //获取最近的兴趣点名称
                    nearbyName = ((MKPoiInfo) rs.poiList.get(0)).name+"附近";

                 }
                 else
                 {
                    nearbyName = "";
                 }

                 //应用附近的地点信息
                 activity.address += nearbyName;
            }
        }

        // pendingTap is cleared right after posting, which may be before the runnable has run.
        handler.post(new AddressUpdateRunnable(this));

        activity.pendingTap = false;
    }

    ReverseGeocodeListener(NearBySearchActivity a, Handler h){
        activity = a;
        handler = h;
    }

    final NearBySearchActivity activity;

    final Handler handler;
}
