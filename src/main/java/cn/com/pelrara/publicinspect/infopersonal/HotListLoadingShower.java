package cn.com.pelrara.publicinspect.infopersonal;

final class HotListLoadingShower implements Runnable {
	final HotListLoadCallback outer;

	HotListLoadingShower(HotListLoadCallback outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		// 0 is View.VISIBLE. This is posted before the background query starts.
		this.outer.activity.loadingProgress.setVisibility(0);
	}
}
