/*
 * Runnable that ends the POI loading display: it hides the activity's progress indicator and shows
 * the load-failure text only when the item list is null or empty.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

final class EmptyStateUpdater implements Runnable {

	final PoiDataTask owner;

	EmptyStateUpdater(PoiDataTask poiDataTask) {
		owner = poiDataTask;
	}

	@Override
	public final void run() {
		owner.activity.overtimeProgress.setVisibility(View.GONE);
		if (owner.activity.itemList != null
				&& owner.activity.itemList.size() > 0) {
			owner.activity.loadFailText.setVisibility(View.GONE);
		} else {
			owner.activity.loadFailText.setVisibility(View.VISIBLE);
		}
	}

}
