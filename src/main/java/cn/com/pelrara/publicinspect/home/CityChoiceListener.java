/*
 * Handles a pick in the city choice dialog, passes the chosen city to the host's selectCity, then
 * dismisses the dialog.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

import java.util.List;

final class CityChoiceListener implements
    android.content.DialogInterface.OnClickListener
{

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Item 0 is the separately held city, so the list is offset by one: item 3 maps to
        // cities.get(2).
        if(which == 0)
        {
            host.selectCity(city);
        } else
        {
            host.selectCity((CityInfo)cities.get(which - 1));
        }
        dialog.dismiss();
    }

    CityChoiceListener(ChooseCityActivity choosecityactivity4, CityInfo cityinfo, List list)
    {
        host = choosecityactivity4;
        city = cityinfo;
        cities = list;
    }

    final ChooseCityActivity host;
    final CityInfo city;
    final List cities;
}
