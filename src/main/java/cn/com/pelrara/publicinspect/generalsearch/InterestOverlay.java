/*
 * Marker overlay for one search item's points; a tap selects the tapped point through the activity
 * and opens its popup.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.MapView;

import cn.com.pelrara.publicinspect.LogUtil;

final class InterestOverlay extends MarkerOverlay {

    /**
     * 覆盖物点击监听
     */
    @Override
    protected final boolean onTap(int index) {
        LogUtil.logDebug(activity.logTag, "兴趣点" + index + "被点击");

        // The chosen item is stored in centerItem before the popup is shown from it.
        activity.centerItem = activity.selectItem(searchParam, index, this);
        activity.showPopupWindow(activity.centerItem);

        return super.onTap(index);
    }

    InterestOverlay(NearBySearchActivity act, Drawable drawable, MapView mapView, SearchItem searchItem) {
        super(drawable, mapView);
        activity = act;
        searchParam = searchItem;
    }

    final SearchItem searchParam;

    final NearBySearchActivity activity;
}
