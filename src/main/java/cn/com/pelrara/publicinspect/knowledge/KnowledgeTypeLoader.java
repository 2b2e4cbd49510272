/*
 * Fetches knowledge items in the background for the activity's current typeId and search fields,
 * appends them to items, and then calls onDataLoaded.
 */
package cn.com.pelrara.publicinspect.knowledge;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * 在后台按当前类别与搜索条件加载知识列表, 加入KnowlegeListActivity.items后绑定列表
 */
final class KnowledgeTypeLoader extends AsyncTask<Object, Object, List> {
	private final KnowlegeListActivity activity;

	KnowledgeTypeLoader(KnowlegeListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Object... params) {
		// The three fields are read here on the worker thread when the task runs, not when it is
		// constructed.
		return KnowledgeRequests.getKnowledgeList(activity.typeId, activity.searchTitle, activity.searchContent);
	}

	@Override
	protected void onPostExecute(List result) {
		if (result != null) {
			// The new items are appended without clearing, so a caller that wants a fresh list
			// must clear items first.
			activity.items.addAll(result);
		} else {
			Toast.makeText(activity, "获取知识库数据失败", Toast.LENGTH_SHORT).show();
		}
		KnowlegeListActivity.onDataLoaded(activity);
	}
}
