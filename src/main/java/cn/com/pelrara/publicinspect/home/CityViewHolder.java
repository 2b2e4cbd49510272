/*
 * Row holder for the city list adapter, keeping the row's title view and a reference to the
 * adapter.
 */
package cn.com.pelrara.publicinspect.home;

import android.widget.TextView;

final class CityViewHolder
{

    CityViewHolder(ChooseCityActivity.ChooseCityAdaptor choosecityadaptor)
    {
        adapter = choosecityadaptor;
    }

    TextView title;
    final ChooseCityActivity.ChooseCityAdaptor adapter;
}
