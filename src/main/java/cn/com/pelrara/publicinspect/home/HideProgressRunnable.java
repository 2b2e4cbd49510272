package cn.com.pelrara.publicinspect.home;

/**
 * Hides the spinner and shows the hint only when protectionUnits is null or empty.
 */
final class HideProgressRunnable implements Runnable
{
    final LoadProtectionTask task;

    HideProgressRunnable(LoadProtectionTask loadprotectiontask)
    {
        task = loadprotectiontask;
    }

    @Override
    public void run()
    {
        task.activity.loadingProgress.setVisibility(8);
        if(task.activity.protectionUnits != null && task.activity.protectionUnits.size() > 0)
        {
            task.activity.hintView.setVisibility(8);
        } else
        {
            task.activity.hintView.setVisibility(0);
        }
        // The list view refreshes on every run, including empty or failed loads.
        task.activity.fillUnitViews();
    }
}
