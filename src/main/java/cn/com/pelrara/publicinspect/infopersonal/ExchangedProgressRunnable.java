/*
 * Posted from ExchangedLoadTask.onPreExecute to show the progress bar on the UI thread;
 * ExchangedEmptyHintRunnable hides it again.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

final class ExchangedProgressRunnable implements Runnable {
    final ExchangedLoadTask task;

    ExchangedProgressRunnable(final ExchangedLoadTask task) {
        this.task = task;
    }
    
    @Override
    public final void run() {
        task.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
