/*
 * Fetches a process's full detail by its ID and shows it on the detail screen. runInBackground
 * raises the activity's loading flag, replaces activity.process with the first returned row and
 * returns a non-null marker on success. onResult shows a retry message when the result is null, or
 * the title and content otherwise, and clears the flag.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.view.View;

import cn.com.pelrara.publicinspect.TaskCallback;

import java.util.List;

/**
 * 获取指引流程详细线程回调类<br>
 */
final class WorkProcessDetailLoader implements TaskCallback {
    final WorkProcessDetailActivity activity;

    WorkProcessDetailLoader(WorkProcessDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object runInBackground() {
        activity.loading = true;
        List list = WorkGuideRequests.getWorkProcessDetail(activity.process.getId());
        Object result = null;
        // A null list (request failed) and an empty list (no row) both lead to a null result, and
        // the old process object stays in place.
        if (list != null && list.size() > 0) {
            activity.process = (WorkProcess) list.get(0);
            // The returned object only signals success; the detail itself reaches onResult through
            // activity.process.
            result = new Object();
        }

        return result;
    }

    @Override
    public final void onResult(Object result) {
        if (result == null) {
            activity.msgView.setVisibility(View.VISIBLE);
            activity.msgView.setText("获取信息失败，请点击重试!");
        } else {
            activity.msgView.setVisibility(View.GONE);
            activity.titleView.setVisibility(View.VISIBLE);
            activity.contentView.setVisibility(View.VISIBLE);
            activity.titleView.setText(activity.process.getName());
            activity.contentView.setText(activity.process.getContent());
        }
        // Cleared on both outcomes, so the flag is never left raised after a result arrives.
        activity.loading = false;
    }
}
