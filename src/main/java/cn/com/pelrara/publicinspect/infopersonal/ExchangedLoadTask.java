/*
 * Loads the first page of exchange records. It shows the progress bar through a posted runnable,
 * then fetches page 0 with 10 rows unless the phone is null. Finally it installs the list, the
 * empty-state hint and the adapter on the activity.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

import java.util.ArrayList;

final class ExchangedLoadTask extends AsyncTask<Object, Object, Object> {
	final CreditExchangedListActivity	activity;

	ExchangedLoadTask(final CreditExchangedListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void onPreExecute() {
		if (activity.topLayout != null) {
			activity.topLayout.post(new ExchangedProgressRunnable(this));
		}
	}

	@Override
	protected final Object doInBackground(final Object[] arg0) {
		return (activity.phone == null) ? null : CreditDelDao.loadCreditDels(0, 10, activity.phone);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ArrayList exchangedList = (ArrayList)result;
		// The result is dropped once the activity has cleared or cancelled its loadTask.
		if (activity.loadTask == null || activity.loadTask.isCancelled()) {
			return;
		}
		if (exchangedList != null && exchangedList.size() > 0) {
			// Only a non-empty result replaces exchangedList, as a shallow copy; a null or empty
			// result keeps the previous list.
			activity.exchangedList = (ArrayList) exchangedList.clone();
		}
		activity.topLayout.post(new ExchangedEmptyHintRunnable(ExchangedLoadTask.this));
		if (activity.exchangedList != null && activity.exchangedList.size() > 0) {
			activity.adapter = new CreditExchangedAdapter(activity,  activity.exchangedList);
			if (activity.listView != null) {
				// The list view receives the server total from the same request before its adapter
				// is set.
				activity.listView.setTotalNum(CreditDelDao.totalCount);
				activity.listView.getListView().setAdapter(activity.adapter);
			}
		}
	}

}
