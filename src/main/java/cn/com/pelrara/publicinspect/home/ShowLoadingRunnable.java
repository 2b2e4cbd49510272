package cn.com.pelrara.publicinspect.home;

import android.view.View;

/**
 * Shows the list's progress bar from topBar's message queue.
 */
final class ShowLoadingRunnable implements Runnable
{
    final LoadNewsListTask task;

    ShowLoadingRunnable(LoadNewsListTask loadnewslisttask)
    {
        task = loadnewslisttask;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setVisibility(View.VISIBLE);
    }

}
