/*
 * Refreshes the nearby section's adapter through the handler after OnlinePoiDataCallback has
 * relabelled its items.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class OnlinePoiNotifyRunnable implements Runnable {
    final OnlinePoiDataCallback outer;

    OnlinePoiNotifyRunnable(OnlinePoiDataCallback orbdc) {
        outer = orbdc;
    }

    public void run() {
        outer.fragment.adapters.get(GeneralSearchFragment.nearbyIndex).notifyDataSetChanged();
    }
}
