/*
 * Fetches the knowledge types on a background thread. On the UI thread it then appends them to the
 * activity's typeList, or shows a toast if the fetch failed.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * 在后台加载知识库类别, 加入KnowlegeTypeActivity.typeList后显示列表
 */
final class KnowledgeTypeLoadTask extends AsyncTask<Object, Object, List> {
	private final KnowlegeTypeActivity activity;

	KnowledgeTypeLoadTask(KnowlegeTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Object... params) {
		return KnowledgeRequests.getTypeList();
	}

	@Override
	protected void onPostExecute(List result) {
		if (result != null) {
			activity.typeList.addAll(result);
		} else {
			Toast.makeText(activity, "获取知识库类别失败", Toast.LENGTH_SHORT).show();
		}
		// This also runs after a failure, so the screen still shows whatever typeList already
		// held.
		activity.showTypeList();
	}
}
