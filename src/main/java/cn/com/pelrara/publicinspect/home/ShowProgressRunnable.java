package cn.com.pelrara.publicinspect.home;

/**
 * Shows the loading spinner (0 is View.VISIBLE) from topLayout's message queue.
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
        task.activity.loadingProgress.setVisibility(0);
    }
}
