/*
 * Posted from HistoryLoadTask.onPreExecute to show the progress bar on the UI thread;
 * HistoryEmptyHintRunnable hides it again.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

final class HistoryProgressRunnable implements Runnable {
    final HistoryLoadTask task;

    HistoryProgressRunnable(final HistoryLoadTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
