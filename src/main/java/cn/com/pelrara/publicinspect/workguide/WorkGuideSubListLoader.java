/*
 * Loads one page of sub categories under the activity's chosen guide type and appends it to the
 * sub list screen's data list. In this paging, the last item's sub type ID becomes the next start
 * cursor.
 */
package cn.com.pelrara.publicinspect.workguide;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

/**
 * 获取指引类别列表线程回调类<br>
 */
final class WorkGuideSubListLoader implements TaskCallback {
	final WorkGuideSubListActivity activity;

	WorkGuideSubListLoader(WorkGuideSubListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object runInBackground() {
		// Filters by the selected category's main type ID and passes -1 as the sub type ID, with
		// pageIndex as the start cursor.
		List list = WorkGuideRequests.getWorkGuideTypeList(activity.keyword, activity.pageIndex, activity.guideType.getMainTypeId(), -1);
		return list;
	}

	@Override
	public final void onResult(Object result) {
		if (result != null) {
			activity.data.addAll((List) result);
			activity.adapter.setData(activity.data);
		}
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (activity.data.size() > 0) {
			// Only the sub type ID serves as the cursor here; an empty list resets it to 0.
			activity.pageIndex = ((WorkGuideType) activity.data.get(activity.data.size() - 1)).getSubTypeId();
		} else {
			activity.pageIndex = 0;
		}
		if (result != null) activity.adapter.notifyDataSetChanged();
	}

}
