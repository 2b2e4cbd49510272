/*
 * Routes clicks from MainActivity's tab views and overflow rows: an id below tabItems.size() is a
 * tab position passed to switchTab, and a larger id is the more button, which opens the overflow
 * list.
 */
package cn.com.pelrara.publicinspect;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final MainActivity activity;

	TabClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() >= MainActivity.tabItems.size()) {
			// While an overflow tab is selected, the more button goes back instead of opening the
			// list.
			if (activity.moreTabSelected) {
				activity.popBackStack();
			} else {
				PageTracker.onEvent(activity.getApplicationContext(), "NavbarMore");
				activity .switchNavbar(true);
				if (activity.navbarVisible) {
					activity.highlightTab(view.getId());
				} else {
					activity.highlightTab(activity.currentTab);
				}
			}
		} else {
			boolean switchingTab = activity.switchTab(view.getId());
			if (switchingTab) {
				if (view.getId() > 0) {
					activity.switchTopbar();
				} else if (activity.navbarHideTask != null) {
					activity.handler.removeCallbacks(activity.navbarHideTask);
				}
			}
		}
	}
}
