package cn.com.pelrara.publicinspect.home;

/**
 * Shows the list's progress bar (0 is View.VISIBLE) from topBar's message queue.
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
        task.activity.progressBar.setVisibility(0);
    }

}
