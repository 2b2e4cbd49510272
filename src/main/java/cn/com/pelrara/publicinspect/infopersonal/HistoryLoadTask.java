/*
 * Loads the first page of credit records. It shows the progress bar through a posted runnable,
 * then fetches page 0 with 10 rows unless the phone is null. Finally it installs the list, the
 * empty-state hint and the adapter on the activity.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import java.util.ArrayList;

final class HistoryLoadTask extends AsyncTask<Object, Object, Object> {
	final CreditHisListActivity	activity;

	HistoryLoadTask(final CreditHisListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		if (activity.topLayout != null) {
			activity.topLayout.post(new HistoryProgressRunnable(this));
		}
	}

	@Override
	protected final Object doInBackground(final Object[] arg0) {
		return (activity.phone == null) ? null : CreditAddDao.loadCreditAdds(0, 10, activity.phone);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ArrayList historyList = (ArrayList)result;
		// The result is dropped once the activity has cleared or cancelled its loadTask.
		if (activity.loadTask == null || activity.loadTask.isCancelled()) {
			return;
		}
		if (historyList != null && historyList.size() > 0) {
			// Only a non-empty result replaces historyList, as a shallow copy; a null or empty
			// result keeps the previous list.
			activity.historyList = (ArrayList) historyList.clone();
		}
		activity.topLayout.post(new HistoryEmptyHintRunnable(HistoryLoadTask.this));
		if (activity.historyList != null && activity.historyList.size() > 0) {
			activity.adapter = new CreditHisAdapter(activity,  activity.historyList);
			if (activity.listView != null) {
				// The list view receives the server total from the same request before its adapter
				// is set.
				activity.listView.setTotalNum(CreditAddDao.totalCount);
				activity.listView.getListView().setAdapter(activity.adapter);
			}
		}
	}

}
