/*
 * Listens for the locate-success broadcast and puts the located city into ChooseCityActivity. When
 * the intent carries a city, the receiver stores it in the static currentCity, copies it into the
 * second entry of normalCities and refreshes the adapter. Without a city it sets the POI search
 * flag back on.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.generalsearch.LocateService;

final class LocateReceiver extends BroadcastReceiver
{

    LocateReceiver(ChooseCityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(action.equals("cn.com.pelrara.publicinspect.generalsearch.locateService.locate_success"))
        {
            ChooseCityActivity.currentCity = (CityInfo)intent.getSerializableExtra("city");
            if(ChooseCityActivity.currentCity != null)
            {
                // Copies code and name into normalCities index 1 rather than replacing that
                // object, so the list must already hold at least two entries.
                LocateService.setPoiSearching(false);
                ((CityInfo)activity.normalCities.get(1)).setCode(ChooseCityActivity.currentCity.getCode());
                ((CityInfo)activity.normalCities.get(1)).setName(ChooseCityActivity.currentCity.getName());
                activity.adapter.notifyDataSetChanged();
            } else
            {
                LocateService.setPoiSearching(true);
            }
        }
    }

    final ChooseCityActivity activity;
}
