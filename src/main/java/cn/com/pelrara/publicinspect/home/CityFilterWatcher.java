/*
 * Filters the city list as the user types. A city matches when its Chinese name contains the text
 * or its pinyin fits the typed letters in order. An empty query or missing city data puts
 * normalCities back into the adapter. Otherwise the matches from allCities are collected into
 * activity.cities and shown.
 */
package cn.com.pelrara.publicinspect.home;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Iterator;
import java.util.regex.Pattern;

final class CityFilterWatcher
    implements TextWatcher
{

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Empty text restores the default list rather than listing every city.
        if(s == null || s.toString().equals("") || activity.allCities == null || activity.allCities.size() == 0)
        {
            activity.adapter.setMdata(activity.normalCities);
            activity.adapter.notifyDataSetChanged();
            return;
        }
        // activity.cities is the list later handed to the adapter, so it is cleared in place
        // instead of being replaced.
        activity.cities.clear();
        // Pattern that lets any lowercase letters surround each typed character
        String pattern = "";
        if(s != null && s.length() != 0)
        {
            StringBuilder stringbuilder = new StringBuilder();
            // Each typed character is quoted, so for input "bj" the pattern matches like
            // [a-z]*b[a-z]*j[a-z]* and the pinyin "beijing" matches.
            stringbuilder.append("[a-z]*");
            for(int i = 0; i <= s.length() - 1; i++)
            {
                stringbuilder.append(Pattern.quote(String.valueOf(s.charAt(i))));
                stringbuilder.append("[a-z]*");
            }

            pattern = stringbuilder.toString();
        }
        PinyinConverter pinyinconverter = new PinyinConverter(activity);
        Iterator iterator = activity.allCities.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            CityInfo cityinfo = (CityInfo)iterator.next();
            // Either test is enough. matches() must cover the whole pinyin string, so "bj" matches
            // "beijing" but not a pinyin containing characters outside a-z between or around the
            // typed letters.
            if(cityinfo.getName().contains(s) || pinyinconverter.toPinyin(cityinfo.getName()).matches(pattern))
                activity.cities.add(cityinfo);
        } while(true);
        activity.adapter.setMdata(activity.cities);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
    }

    CityFilterWatcher(ChooseCityActivity activity)
    {
        this.activity = activity;
    }

    final ChooseCityActivity activity;
}
