/*
 * Loads the full record for the process the detail screen already holds, reusing the list parser
 * and keeping its first row. A null result, from a failed request or an empty answer, leaves the
 * screen on its tap-to-retry message. Otherwise the activity's record is replaced and its content
 * is shown.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.view.View;

import cn.com.pelrara.publicinspect.TaskCallback;
import cn.com.pelrara.publicinspect.workguide.WorkGuideRequests;

import java.util.List;

/**
 * 取办事流程的详细（getWorkProcessDetail），填到详细页；失败时提示点击重试
 */
final class ConductDetailLoadCallback implements TaskCallback {
	final ConductProcessDetailActivity activity;

	ConductDetailLoadCallback(ConductProcessDetailActivity activity) {
		this.activity = activity;
	}

	public Object runInBackground() {
		List list = ConductListLoadCallback.parse(WorkGuideRequests.requestWorkProcessDetail(activity.processInfo.getId()));
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public void onResult(Object result) {
		if (result == null) {
			activity.processMsgView.setText("获取信息失败，请点击重试!");
			return;
		}
		activity.processInfo = (ConductProcessBO) result;
		activity.dataLoaded = true;
		activity.processMsgView.setVisibility(View.GONE);
		activity.contentScroll.setVisibility(View.VISIBLE);
		// showDetail runs after processInfo is replaced, so it draws the full record.
		ConductProcessDetailActivity.showDetail(activity);
	}
}
