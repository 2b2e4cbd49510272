/*
 * Posted by LoadProtectionTask once loading ends, it hides the spinner and shows the hint only
 * when no protection units loaded. It then rebuilds the unit views.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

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
        task.activity.loadingProgress.setVisibility(View.GONE);
        if(task.activity.protectionUnits != null && task.activity.protectionUnits.size() > 0)
        {
            task.activity.hintView.setVisibility(View.GONE);
        } else
        {
            task.activity.hintView.setVisibility(View.VISIBLE);
        }
        // Called even when protectionUnits is null or empty, so fillUnitViews must handle both.
        task.activity.fillUnitViews();
    }
}
