/*
 * Paging events for the step-loading list widget. loadItems turns a 1-based item index into a page
 * number and downloads that page. appendItems then refreshes the list the same way
 * ListLoadCallback does after the first load.
 */
package cn.com.pelrara.publicinspect.gegequn;

import cn.com.pelrara.publicinspect.widget.StepLoadEvents;

/**
 * 列表分页加载事件
 * 
 * 事件类，封装分页加载，追加分页的实现，供适配列表控件使用
 * 
 */
final class ListPageLoader implements StepLoadEvents
{
  final GeGeQunListActivity activity;
  
  ListPageLoader(GeGeQunListActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * 加载起始位置索引为index，分页大小为pageSize的项
   * 
   * @param index
   *          起始索引位置(从1开始)
   * @param pageSize
   *          分页大小
   * @return 返回存储数据的对象
   */
  public Object loadItems(int index, int pageSize)
  {
    // With pageSize 10, index 1 gives page 1, and both index 11 and index 20 give page 2. A
    // pageSize of 0 would throw ArithmeticException.
    int pageNo = ((index - 1) / pageSize) + 1;
    // 计算页码，下载包裹数据
    Object retval = activity.download(activity.patrolBO, pageNo, pageSize);
    return retval;
  }
  
  /**
   * 向列表控件中追加项目
   * 
   * @param obj
   *          数据包裹容器对象
   * @return 是否成功追加
   */
  public boolean appendItems(Object obj)
  {
    if (obj == null)
    {
      return false;
    }
    // The total is updated before the adapter is created or notified, so the widget knows the full
    // count when it redraws.
    activity.stepListView.setTotalNum(activity.totalCount);
    if (activity.adapter == null)
    {
      activity.adapter = new GeGeQunAdapter(activity, activity.patrolList, activity.listType, activity.selectedIds);
      activity.stepListView.getListView().setAdapter(activity.adapter);
    }
    else
    {
      activity.adapter.notifyDataSetChanged();
    }
    return true;
  }
  
}
