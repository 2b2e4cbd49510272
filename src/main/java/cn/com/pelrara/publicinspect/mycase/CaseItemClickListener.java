/*
 * Opens MyCaseDetailActivity for the tapped case, passing the InspectReport under the
 * "PublicReportBO" key. The Context comes from the owner of the DownloadAsyncTask that this
 * listener holds.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.pelrara.publicinspect.InspectReport;

/**
 * 点击案卷列表的一行，打开该案卷的详情界面MyCaseDetailActivity
 */
class CaseItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadAsyncTask task;

	CaseItemClickListener(DownloadAsyncTask downloadAsyncTask) {
		task = downloadAsyncTask;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// 列表的页脚(加载更多)不是案卷
		if (item instanceof InspectReport) {
			// The listener has no Context of its own, so it uses the one owned by the download
			// task.
			Intent intent = new Intent(task.owner.context, MyCaseDetailActivity.class);
			// The key must match the one the detail activity reads the report from.
			intent.putExtra("PublicReportBO", (InspectReport) item);
			task.owner.context.startActivity(intent);
		}
	}
}
