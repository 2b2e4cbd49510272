/*
 * Dismisses the location activity's progress dialog when the general search broadcasts that it has
 * finished; other actions are ignored.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchFinishReceiver extends BroadcastReceiver {

	SearchFinishReceiver(LocationActivity locationActivity) {
		this.activity = locationActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("cn.com.pelrara.publicinspect.generalsearch.searchfinish".equalsIgnoreCase(action)) {
			// progressDialog must be set before this broadcast arrives, since it is read without a
			// null check.
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	final LocationActivity activity;

}
