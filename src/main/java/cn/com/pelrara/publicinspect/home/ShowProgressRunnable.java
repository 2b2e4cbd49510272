/*
 * Posted by LoadProtectionTask.onPreExecute. The matching HideProgressRunnable hides the spinner
 * again and fills the unit views once loading ends.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Shows the loading spinner from topLayout's message queue.
 */
final class ShowProgressRunnable implements Runnable
{
    final LoadProtectionTask task;

    ShowProgressRunnable(LoadProtectionTask loadprotectiontask)
    {
        task = loadprotectiontask;
    }

    @Override
    public void run()
    {
        task.activity.loadingProgress.setVisibility(View.VISIBLE);
    }
}
