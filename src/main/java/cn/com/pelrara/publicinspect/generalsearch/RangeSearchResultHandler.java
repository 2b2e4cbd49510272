/*
 * Applies a loaded POI list to NearBySearchActivity. The list becomes both the full and the
 * filtered items, names are rebuilt and results are shown for the current query. A
 * RangeSearchDismissTask is then posted to the handler.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

final class RangeSearchResultHandler implements PoiListCallback {
    final NearBySearchActivity activity;
    final Handler handler;

    RangeSearchResultHandler(NearBySearchActivity nearbysearchactivity, Handler handler1) {
        activity = nearbysearchactivity;
        handler = handler1;
    }

    @Override
    public final void onPoisLoaded(List list) {
        // Only null shows the toast and skips storing; an empty list is still stored.
        if (list == null) {
            Toast.makeText(activity, "\u6682\u65E0\u6570\u636E", Toast.LENGTH_LONG).show();
            handler.post(new RangeSearchDismissTask(this));
        } else {
            activity.allItems = list;
            activity.filteredItems = list;
            activity.buildInterestNames();
            activity.showResults(activity.poiQuery);
            handler.post(new RangeSearchDismissTask(this));
        }
    }
}
