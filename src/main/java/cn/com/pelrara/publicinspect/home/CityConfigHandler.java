/*
 * Receives the loaded tab configuration after a city is picked in ChooseCityActivity and decides
 * where the flow goes next. With a non-empty list it stores the tabs in MainActivity.tabItems. On
 * first launch it then saves the city to AppConfig and shared preferences, reloads data, may start
 * a search in the city and opens MainActivity. Otherwise it broadcasts the city back, and the
 * chooser finishes in both cases.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.Intent;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.CityConfigListener;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.generalsearch.CityCenterSaver;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

final class CityConfigHandler
    implements CityConfigListener
{

    CityConfigHandler(ChooseCityActivity choosecityactivity, CityInfo cityinfo4)
    {
        host = choosecityactivity;
        city = cityinfo4;
    }

    @Override
    public final void onConfigLoaded(List tabitems)
    {
        // Reset before anything else, so it holds on both the success and the failure path.
        AppConfig.useServerUrl = false;
        // Errors from dismissing are swallowed so that a dialog whose window is gone cannot stop
        // the configuration handling.
        try{
	        if(host.progressDialog!=null && host.progressDialog.isShowing()){
	            host.progressDialog.dismiss();
	        }
        }catch(Exception e){
        	
        }
        // A null or empty list means fresh config failed. On first launch only a toast is shown;
        // later city changes retry through CityConfigTask, which can fall back to cached config.
        if(tabitems != null && tabitems.size() != 0)
        {
            MainActivity.tabItems = (ArrayList)tabitems;
            if(host.fromFirstTime)
            {
                CityInfo cityinfo1 = city;
                AppConfig.setCityCode(cityinfo1.getCode());
                AppConfig.setLocateCityCode(cityinfo1.getName());
                AppConfig.setChoosedCityLatitude(cityinfo1.getCityCode());
                AppConfig.setChoosedCityName(cityinfo1.getShortName());
                // The four keys pair with the four values by position, so reordering one array
                // without the other stores values under the wrong keys.
                SharedPrefTool.setValueArray("SP_CHOOSED_CITY", new String[] {
                    "CHOOSED_CITY_CODE", "CHOOSED_CITY_NAME", "CHOOSED_LOCATECITY_CODE", "CHOOSED_LOCATECITY_NAME"
                }, new String[] {
                    cityinfo1.getCode(), cityinfo1.getName(), cityinfo1.getCityCode(), cityinfo1.getShortName()
                });
                // Marks the first launch as done, so later city changes take the broadcast branch.
                SharedPrefTool.setValue("SP_APK", "APK_FIRST_TIME", "1");
                host.dataService.reload();
                // Starts the in-city search only when the picked city's code differs from the last
                // located city code; CityCenterSaver receives the route result.
                if(!cityinfo1.getCityCode().equals(SharedPrefTool.getValue("SP_LOCATE_CITY", "LOCATE_CITY_CODE", "")))
                {
                    host.locateService.getPoiSearchListener().setRouteCallback(new CityCenterSaver());
                    host.locateService.getPoiSearch().poiSearchInCity(cityinfo1.getShortName(), "\u5e02\u653f\u5e9c");
                }
                host.startActivity(new Intent(host, MainActivity.class));
            } else
            {
                Intent intent = new Intent();
                intent.setAction("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend");
                intent.putExtra("city", city);
                host.sendBroadcast(intent);
            }
            // Runs after either branch above, closing the chooser once the configuration is in
            // place.
            host.finish();
        } else
        if(host.fromFirstTime)
            Toast.makeText(host, "\u83b7\u53d6\u57ce\u5e02\u914d\u7f6e\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        else
            (new CityConfigTask(host, city)).execute(new Void[0]);
    }

    final ChooseCityActivity host;
    final CityInfo city;

}
