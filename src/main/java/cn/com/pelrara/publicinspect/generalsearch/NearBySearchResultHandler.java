package cn.com.pelrara.publicinspect.generalsearch;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;

final class NearBySearchResultHandler implements PoiListCallback {
    final NearBySearchActivity activity;
    final Handler handler;

    NearBySearchResultHandler(NearBySearchActivity nearbysearchactivity, Handler handler1) {
        activity = nearbysearchactivity;
        handler = handler1;
    }

    @Override
    public final void onPoisLoaded(List list) {
        // A null or empty list only adds a long toast. The list is still stored and
        // the filter refreshed.
        if (list == null || list.size() == 0) {
            Toast.makeText(activity, "\u6682\u65E0\u6570\u636E", Toast.LENGTH_LONG).show();
        }
        activity.allItems = list;
        activity.filteredItems = list;
        activity.buildInterestNames();
        activity.showResults(activity.poiQuery);
        // The dismissal is posted to handler, so it runs on that handler's thread after the
        // refresh.
        handler.post(new NearBySearchDismissTask(this));
    }
}
