/*
 * Loads the processing steps of the case shown in MyCaseDetailActivity on a background thread and
 * turns each step into one text line for the process list. doInBackground fetches the steps
 * through CaseProcessDAO. onPostExecute builds the lines and switches between the list and the
 * no-data view.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按案卷recid从服务端(getCaseProcess)获取处理流程，显示在详情界面的流程列表中；
 * 没有流程时显示无数据提示。
 */
final class ProcessLoadTask extends AsyncTask {
	final MyCaseDetailActivity activity;

	ProcessLoadTask(MyCaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// With no report, or a recId of 0 or less, there is nothing to ask for, so null goes to
		// onPostExecute and the no-data view is shown.
		if (activity.publicReport == null || activity.publicReport.getRecId() <= 0) {
			return null;
		}
		return new CaseProcessDAO().getProcessList(activity.publicReport.getRecId());
	}

	@Override
	protected void onPostExecute(Object result) {
		List items = new ArrayList();
		if (result != null) {
			for (Object obj : (List) result) {
				CaseProcessBo bo = (CaseProcessBo) obj;
				// Example: act name "A", unit "U", time "T" and an empty opinion give "A  U\nT";
				// an empty or null part is left out together with its separator.
				StringBuilder text = new StringBuilder();
				text.append(bo.getActDefName() == null ? "" : bo.getActDefName());
				if (bo.getUnitName() != null && !"".equals(bo.getUnitName())) {
					text.append("  ").append(bo.getUnitName());
				}
				if (bo.getCreateTime() != null && !"".equals(bo.getCreateTime())) {
					text.append("\n").append(bo.getCreateTime());
				}
				if (bo.getPreActOpinion() != null && !"".equals(bo.getPreActOpinion())) {
					text.append("\n").append(bo.getPreActOpinion());
				}
				items.add(text.toString());
			}
		}
		if (items.size() > 0) {
			activity.detailViews.processList.setAdapter(new MyCaseProcessAdapter(activity, items));
			activity.detailViews.processList.setVisibility(View.VISIBLE);
			activity.detailViews.noDataView.setVisibility(View.GONE);
		} else {
			activity.detailViews.processList.setVisibility(View.GONE);
			activity.detailViews.noDataView.setVisibility(View.VISIBLE);
		}
	}
}
