package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

final class HotListLoadingShower implements Runnable {
	final HotListLoadCallback outer;

	HotListLoadingShower(HotListLoadCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		// This is posted before the background query starts.
		this.outer.activity.loadingProgress.setVisibility(View.VISIBLE);
	}
}
