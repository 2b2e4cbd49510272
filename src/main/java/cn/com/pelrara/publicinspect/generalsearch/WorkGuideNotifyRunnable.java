/*
 * Posted by WorkGuideDataCallback to refresh the work guide section's adapter after its items are
 * rebuilt.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class WorkGuideNotifyRunnable implements Runnable {
    final WorkGuideDataCallback outer;

    WorkGuideNotifyRunnable(WorkGuideDataCallback orbdc) {
        outer = orbdc;
    }

    public void run() {
        outer.fragment.adapters.get(GeneralSearchFragment.workguideIndex).notifyDataSetChanged();
    }
}
