/*
 * Runnable that starts a ProgressTask to fetch the current page of notices for NoticeListActivity,
 * then binds the result to its list.
 */
package cn.com.pelrara.publicinspect.notice;

import android.view.View;
import android.widget.Toast;

import java.util.List;

import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.TaskCallback;

/**
 * 在后台加载公告列表, 完成后填入NoticeListActivity.notices、绑定列表并隐藏进度条
 */
final class LoadNoticesTask implements Runnable {
	private final NoticeListActivity activity;

	LoadNoticesTask(NoticeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ProgressTask task = new ProgressTask(activity);
		task.setCallback(new TaskCallback() {
			@Override
			public Object runInBackground() {
				return NoticeRequests.getNoticeList(activity.pageNo, activity.pageSize);
			}

			@Override
			public void onResult(Object result) {
				// The progress bar is hidden on failure too; a null result keeps the old notices
				// and adapter and only shows a toast.
				activity.progressBar.setVisibility(View.GONE);
				if (result == null) {
					Toast.makeText(activity, "获取公告失败", Toast.LENGTH_SHORT).show();
					return;
				}
				activity.notices = (List) result;
				// The activity is passed both as the owner and as the context.
				activity.noticeList.setAdapter(new NoticeAdapter(activity, activity.notices, activity));
			}
		});
		task.execute();
	}
}
