/*
 * Runs on the UI thread once the hot-list query has returned. It hides the loading spinner, then
 * shows the failure text only when the activity's hotList is null or empty.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

final class HotListEmptyUpdater implements Runnable {
	final HotListLoadCallback outer;

	HotListEmptyUpdater(HotListLoadCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.activity.loadingProgress.setVisibility(View.GONE);
		if (this.outer.activity.hotList != null && this.outer.activity.hotList.size() > 0) {
			this.outer.activity.failText.setVisibility(View.GONE);
		} else {
			this.outer.activity.failText.setVisibility(View.VISIBLE);
		}

	}
}
