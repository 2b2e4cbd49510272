/*
 * Task callback for the first load of the list. The background step downloads page 1. On a
 * non-null result, the result step updates the total count and then either creates and attaches
 * the adapter or refreshes the adapter that already exists.
 */
package cn.com.pelrara.publicinspect.gegequn;

import android.view.View;

import cn.com.pelrara.publicinspect.TaskCallback;

/**
 * 列表加载回调处理
 * 
 * 任务回调类，分别实现了回调类中的runInBackground()和onResult(Object)方法
 * 
 */
final class ListLoadCallback implements TaskCallback
{
  final GeGeQunListActivity activity;
  
  ListLoadCallback(GeGeQunListActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * 后台处理
   * 
   * 加载第一页数据，每页10条
   */
  public final Object runInBackground()
  {
    // Page numbers start at 1, so this always fetches the first page of 10 items.
    Object retval = activity.download(activity.patrolBO, 1, 10);
    return retval;
  }
  
  /**
   * 结果处理回调
   * 
   * 如果容器中数据包对象不为空（即加载到数据），就设置总数，
   * 已存在adapter，则通知数据已更新，否则创建adapter，并且通过adapter把数据显示出来
   * adapter数据适配器对象
   * 
   * @param obj
   *          容器对象
   */
  public final void onResult(Object obj)
  {
    // A null result leaves the list, its total and the button unchanged.
    if (obj != null)
    {
      activity.stepListView.setTotalNum(activity.totalCount);
      if (activity.adapter == null)
      {
        // The adapter is created only once; every later result goes through notifyDataSetChanged
        // instead.
        activity.adapter = new GeGeQunAdapter(activity, activity.patrolList, activity.listType, activity.selectedIds);
        activity.stepListView.getListView().setAdapter(activity.adapter);
      }
      else
      {
        activity.adapter.notifyDataSetChanged();
      }
      
      // The button is shown only after data has arrived.
      activity.recentButton.setVisibility(View.VISIBLE);
    }
  }
  
}
