/*
 * Reacts to the loading dialog being cancelled by stopping a running NearByPoiLoadTask and then
 * closing NearBySearchActivity.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CancelLoadListener implements DialogInterface.OnCancelListener  {

    /**
     * 数据加载异步操作取消操作
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Only a RUNNING task is cancelled, with interruption allowed; the activity is finished in
        // every case.
        if (task.getStatus() == AsyncTask.Status.RUNNING)
        {
            task.cancel(true);
        }
        activity.finish();
    }

    CancelLoadListener(NearBySearchActivity act, NearByPoiLoadTask task2){
        this.activity = act;
        this.task = task2;
    }

    final NearBySearchActivity activity;

    final NearByPoiLoadTask task;
}
