/*
 * Collects the results of a series of nearby POI searches into LocateService.poiResults. When the
 * callback index reaches the keyword count, it puts the current location first, hands the list to
 * the adapter, clears the searching flags and broadcasts that the search has finished.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

/**
 * 搜索结果回调
 *
 */
final class PoiSearchListener implements PoiCallback {
    final LocateService service;
    final String[] keywords;

    PoiSearchListener(LocateService ls, String[] ks) {
        service = ls;
        keywords = ks;
    }

    @Override
    public void onPoiResult(List results, int index) {

        synchronized (service.poiResults) {
            // A null batch adds nothing, but its index still counts toward completion.
            if (results != null) {
                service.poiResults.addAll(results);
            }
        }

        // With three keywords, any call with an index below 3 only accumulates, and an index of 3
        // or more finishes the search.
        if (index >= keywords.length) {
            MKPoiInfo temp = new MKPoiInfo();
            temp.address = service.lastLocation
                    .getAddrStr();
            temp.name = "我的当前位置";
            temp.ePoiType = 0;
            // Coordinates become integer micro-degrees: 30.5 and 114.25 give 30500000 and
            // 114250000.
            temp.pt = new GeoPoint(
                    (int) (service.lastLocation
                            .getLatitude() * 1E6),
                    (int) (service.lastLocation
                            .getLongitude() * 1E6));

            service.poiResults.add(0, temp);

            service.poiAdapter.setmData(service.poiResults);

            // Because the current-location entry was prepended, a size of 1 means the searches
            // found nothing.
            if (service.poiResults == null
                    || service.poiResults.size() <= 1) {
                Toast.makeText(
                        service.getApplication(),
                        "搜索无结果",
                        Toast.LENGTH_LONG).show();
            }
            service.poiAdapter.notifyDataSetChanged();
            LocateService.setPoiSearching(false);
            service.searching = false;

            Intent intent = new Intent();
            intent.setAction("cn.com.pelrara.publicinspect.generalsearch.searchfinish");
            service.sendBroadcast(intent);
        }
    }
}
