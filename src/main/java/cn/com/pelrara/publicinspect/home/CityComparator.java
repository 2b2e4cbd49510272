/*
 * Orders cities by the first letter of their pinyin name, computing each city's initial on its
 * first comparison and caching it on the city.
 */
package cn.com.pelrara.publicinspect.home;

import java.util.Comparator;

final class CityComparator
    implements Comparator
{

    CityComparator(ChooseCityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2)
    {
        int ret = 0;
        CityInfo c1 = (CityInfo)o1;
        CityInfo c2 = (CityInfo)o2;
        char ch1 = c1.getInitial();
        char ch2 = c2.getInitial();
        PinyinConverter converter = new PinyinConverter(activity);
        // A zero initial means it has not been computed yet; storing it on the city lets later
        // comparisons skip the conversion.
        if(ch1 == 0)
        {
            ch1 = converter.toPinyin(c1.name).charAt(0);
            c1.setInitial(ch1);
        }
        if(ch2 == 0)
        {
            ch2 = converter.toPinyin(c2.name).charAt(0);
            c2.setInitial(ch2);
        }
        // Only the initial is compared, so two cities with the same first letter compare as equal.
        if(ch1 < ch2)
            ret = -1;
        else
        if(ch1 > ch2)
            ret = 1;
        return ret;
    }

    final ChooseCityActivity activity;
}
