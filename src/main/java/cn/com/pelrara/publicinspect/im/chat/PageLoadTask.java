/*
 * Performs one page load for StepLoadListView. onPreExecute sets refreshing and shows the loading
 * bar. doInBackground asks the load listener for pageSize rows starting at hasLoad. onPostExecute
 * shows the no-more hint on a null result, hides the bar, passes the result to applyPage and
 * clears refreshing.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.os.AsyncTask;
import android.view.View;

final class PageLoadTask extends AsyncTask {

	final StepLoadListView listView;
	private int pageSize = 10;

	public PageLoadTask(StepLoadListView l) {
		listView = l;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		if (listView.loadListener != null) {
			return listView.loadListener.loadPage(listView.hasLoad, pageSize);
		} else {
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		/**
		 * 数据加载完毕后，如果本次没有数据，提示没有更多
		 * */
		if (result == null)
			listView.showNoMore();
		listView.loadingBar.setVisibility(View.GONE);

		/**
		 * 将加载的数据回调到使用者
		 * */
		if (listView.loadListener != null)
			listView.loadListener.applyPage(result);
		listView.refreshing = false;
	}

	@Override
	protected final void onPreExecute() {
		/**
		 * 显示loading
		 * */
		listView.refreshing = true;
		listView.loadingBar.setVisibility(View.VISIBLE);
	}
}
