/*
 * Runnable that rebuilds MainActivity's bottom bar and "more" list. It locks the activity so that
 * the clearing and initResources run as one step against other code synchronized on the same
 * activity.
 */
package cn.com.pelrara.publicinspect;

/**
 * 延迟执行的界面初始化：清空底部按钮栏和“更多”列表后按当前tabItems重新建立
 */
final class PersonData implements Runnable {
	final MainActivity activity;

	PersonData(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		synchronized (activity) {
			if (activity.topbarLayout != null) {
				activity.topbarLayout.removeAllViews();
				activity.topbarLayout = null;
			}
			if (activity.navbarMoreList != null) {
				activity.navbarMoreList.removeAllViews();
			}
			activity.switchNavbar(false);
			activity.currentTab = -2;
			activity.initResources();
		}
	}
}
