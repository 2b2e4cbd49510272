/*
 * Posted by LoadNewsListTask after a load, it hides the list's progress bar and decides whether
 * the load-failure text shows.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

final class HideLoadingRunnable implements Runnable
{
    final LoadNewsListTask task;

    HideLoadingRunnable(LoadNewsListTask loadnewslisttask)
    {
        task = loadnewslisttask;
    }

    @Override
    public void run()
    {
        task.activity.progressBar.setVisibility(View.GONE);
        // && binds tighter than ||, so the failure text is hidden for the special type with child
        // type 2 even when the list is empty.
        if(task.activity.mainTypeId == NewsCategory.SPECIAL_TYPE && task.activity.childTypeId == 2 || 
        		task.activity.newsList != null && task.activity.newsList.size() > 0)
        {
            task.activity.loadFailText.setVisibility(View.GONE);
        } 
        else
        {
            task.activity.loadFailText.setVisibility(View.VISIBLE);
        }
    }

}
