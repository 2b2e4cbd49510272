/*
 * Refreshes the report section's adapter through the handler after HotPointDataCallback has
 * changed its item texts.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class HotPointNotifyRunnable implements Runnable {
    final HotPointDataCallback outer;

    HotPointNotifyRunnable(HotPointDataCallback orbdc) {
        outer = orbdc;
    }

    public void run() {
        outer.fragment.adapters.get(GeneralSearchFragment.reportIndex).notifyDataSetChanged();
    }
}
