/*
 * Fetches one page of work-guide categories with WorkGuideRequests.getWorkGuideTypeList in
 * runInBackground, then in onResult appends it to the activity's shared data list, stops the list
 * view's refresh and load-more indicators, and updates the activity's pageIndex, which the next
 * request sends as its start cursor.
 */
package cn.com.pelrara.publicinspect.workguide;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

/**
 * 获取指引类别列表线程回调类<br>
 */
final class WorkGuideListLoader implements TaskCallback {
    final WorkGuideListActivity activity;

    WorkGuideListLoader(WorkGuideListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object runInBackground() {
        List list = WorkGuideRequests.getWorkGuideTypeList(activity.keyword, activity.pageIndex, 0, 0);
        return list;
    }

    @Override
    public final void onResult(Object result) {
        // Appends into the activity's list on the UI thread; a null result means the request
        // failed and leaves the list unchanged.
        if (result != null) {
            activity.data.addAll((List) result);
            activity.adapter.setData(activity.data);
        }
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        // The next cursor is the last item's main type ID when startIndex is 0, otherwise its sub
        // type ID; for example, a last row with MID 12 makes the next request send startID 12, and
        // an empty list resets the cursor to 0.
        if (activity.data.size() > 0) {
            if (activity.startIndex == 0) {
                activity.pageIndex = ((WorkGuideType) activity.data.get(activity.data.size() - 1)).getMainTypeId();
            } else {
                activity.pageIndex = ((WorkGuideType) activity.data.get(activity.data.size() - 1)).getSubTypeId();
            }
        } else {
            activity.pageIndex = 0;
        }
        if (result != null) activity.adapter.notifyDataSetChanged();
    }
}
