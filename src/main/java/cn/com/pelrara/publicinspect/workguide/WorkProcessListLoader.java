package cn.com.pelrara.publicinspect.workguide;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

/**
 * 获取指引流程列表线程回调类<br>
 */
final class WorkProcessListLoader implements TaskCallback {
    final WorkProcessListActivity activity;

    WorkProcessListLoader(WorkProcessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object runInBackground() {
        List list = WorkGuideRequests.getWorkProcessList(activity.keyword, activity.startId, activity.guideType.getSubTypeId());
        return list;
    }

    @Override
    public final void onResult(Object result) {
        // Appends the page to the shared list on the UI thread; null means the request failed
        // and the list is left as is.
        if (result != null) {
            activity.dataList.addAll((List) result);
            activity.adapter.setData(activity.dataList);
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // Next cursor is the last process id, e.g. 42 if the last row has id 42; an empty list
        // restarts at 0.
        if (activity.dataList.size() > 0) {
            activity.startId = ((WorkProcess) activity.dataList.get(activity.dataList.size() - 1)).getId();
        } else {
            activity.startId = 0;
        }
        if (result != null) activity.adapter.notifyDataSetChanged();
    }

}
