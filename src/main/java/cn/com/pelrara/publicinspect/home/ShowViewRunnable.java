/*
 * Runnable that makes the overtimeProgress view of the PoiDataTask's activity visible.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

final class ShowViewRunnable implements Runnable {

	final PoiDataTask task;
	
	ShowViewRunnable(PoiDataTask pData) {
		task = pData;
	}
	
	@Override
	public final void run() {
		task.activity.overtimeProgress.setVisibility(View.VISIBLE);
	}

}
