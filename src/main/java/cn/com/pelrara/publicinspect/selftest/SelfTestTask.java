/*
 * Runs the self-test checks off the main thread and hands their result maps to the activity for
 * display. A group holds one network check and two server checks, which are walked in that order.
 * Each non-empty map is appended to the activity's results list. onPostExecute then builds the
 * list adapter over that list on the main thread.
 */
package cn.com.pelrara.publicinspect.selftest;

import android.os.AsyncTask;
import android.view.View;

import cn.com.pelrara.publicinspect.LogUtil;

import java.util.HashMap;

final class SelfTestTask extends AsyncTask {

    /**
     * The AsyncTask parameters are ignored, and onPostExecute does not read the Integer result.
     */
    protected final Object doInBackground(Object array[]) {
        return runChecks();
    }

    private Integer runChecks() {
        TestGroup list;
        TestIterator iterator;
        HashMap checkresult;
        try {
            list = new TestGroup();
            list.add(new NetworkCheck(this.activity));
            list.add(new ServerCheck(true));
            list.add(new ServerCheck(false));

            iterator = new TestGroupIterator(list);
            iterator.first();
            // An exception from any check ends the loop; maps already added stay and are still
            // shown.
            while (!iterator.isDone()) {
                TestCase testobj = iterator.current();
                checkresult = testobj.run();
                // Null or empty maps are skipped so that no blank card appears.
                if (checkresult != null && checkresult.size() != 0) {
                    this.activity.results.add(checkresult);
                    LogUtil.logDebug("[SelfTestingActivity]", "add");
                    LogUtil.logVerbose("[SelfTestingActivity]", "add");
                }
                iterator.next();
            }
        } catch (Exception exception) {
            LogUtil.logErrorWithException("[SelfTestingActivity]", "SelfTestingAsyncTask", exception);
        }
        return Integer.valueOf(1);
    }

    protected final void onPostExecute(Object obj) {
        this.activity.progressBar.setVisibility(View.GONE);
        // The adapter is created only here, after the background work, so the list reads the
        // results once they are complete.
        this.activity.resultAdapter = new SelfTestingActivity.SelfTestingAdapter(this.activity, this.activity);
        this.activity.setListAdapter(this.activity.resultAdapter);
        this.activity.resultAdapter.notifyDataSetChanged();//刷新显示
    }

    final SelfTestingActivity activity;

    SelfTestTask(SelfTestingActivity activity) {
        this.activity = activity;
    }
}
