/*
 * Handles cancelling a dialog on the nearby search screen by stopping the linked load task when
 * needed and then closing NearBySearchActivity.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class GroupSearchCancelListener implements DialogInterface.OnCancelListener {
    final NearBySearchActivity activity;
    final NearByPoiLoadTask task;

    GroupSearchCancelListener(NearBySearchActivity nearbysearchactivity, NearByPoiLoadTask nearbypoiloadtask) {
        activity = nearbysearchactivity;
        task = nearbypoiloadtask;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        // Only a running task is interrupted, but the activity is always closed.
        if (task.getStatus() == AsyncTask.Status.RUNNING) {
            // With true, the worker thread is interrupted if it is running, and onPostExecute will
            // then not run for this task.
            task.cancel(true);
        }
        activity.finish();
    }
}
