/*
 * Handles location fixes from the Baidu location client for LocateService. A failed fix warns the
 * user only when a request is pending. A good fix becomes service.lastLocation and is passed to
 * the static and instance listeners. It is also broadcast with its city while a POI search runs,
 * and saved to shared preferences when the cancelled flag is set.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Intent;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.home.CityInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 百度定位监听
 *
 */
final class LocationListener implements BDLocationListener {
    final LocateService service;

    LocationListener(LocateService ls) {
        service = ls;
    }

    public void onReceivePoi(BDLocation location) {

    }

    public void onReceiveLocation(BDLocation location) {
        if(location==null){
            return;
        }

        // Type 63 and every type of 162 or more count as failures and never replace lastLocation.
        if (location == null || location.getLocType() == 63
                || location.getLocType() >= 162) {//定位失败
            if (service.requestPending) {
                // The flag is cleared before the toast, so one pending request produces at most
                // one failure message.
                service.requestPending = false;
                Toast.makeText(service.getApplicationContext(), "定位失败，请稍后再试",
                        Toast.LENGTH_LONG).show();
            }
            return;

        }
        service.lastLocation = location;

        //回调给监听者
        if(LocateService.locateCallback !=null){
            LocateService.locateCallback.onReceiveLocation(service.lastLocation);
        }
        if (service.locationSubscriber != null) {
            service.locationSubscriber.onReceiveLocation(service.lastLocation);
        }

        //获取城市名称
        String cityNameStr=service.lastLocation.getCity();
        // replace removes every "市", so "上海市" becomes "上海". A null city stays null.
        if(cityNameStr!=null && cityNameStr.contains("市")) cityNameStr=cityNameStr.replace("市","");

        //搜索 更新 城市 名称
        if (LocateService.poiSearching) {
            Intent intent = new Intent();
            intent.setAction("cn.com.pelrara.publicinspect.generalsearch.locateService.locate_success");
            intent.putExtra("city", new CityInfo(service.lastLocation.getCityCode(),cityNameStr));
            service.sendBroadcast(intent);
        }

        //主动定位
        if (service.cancelled) {
            //保存经纬度到本地(乘以1E6后取整)
            SharedPrefTool.setValue("SP_LOCATE_CITY","LOCATE_CITY_LATITUDE",((int)(service.lastLocation.getLatitude()*1000000))+"");
            SharedPrefTool.setValue("SP_LOCATE_CITY","LOCATE_CITY_LONGITUDE",((int)(service.lastLocation.getLongitude()*1000000))+"");

            //定位类型为161时才保存城市编码和名称
            if(service.lastLocation.getLocType()==161){
                SharedPrefTool.setValue("SP_LOCATE_CITY","LOCATE_CITY_CODE",service.lastLocation.getCityCode());
                SharedPrefTool.setValue("SP_LOCATE_CITY","LOCATE_CITY_NAME",cityNameStr);
            }

            // Resetting the flag means only the first good fix after it is set gets saved.
            service.cancelled = false;
        }
    }
}
