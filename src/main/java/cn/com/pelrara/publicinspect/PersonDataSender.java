/*
 * Back-key handler for the "more" panel: it closes the panel, then highlights again the tab stored
 * in activity.currentTab.
 */
package cn.com.pelrara.publicinspect;

/**
 * “更多”面板的返回键处理：关闭面板，恢复当前功能按钮的高亮
 */
final class PersonDataSender implements BackListener {
	final MainActivity activity;

	PersonDataSender(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onBack() {
		activity.switchNavbar(false);
		activity.highlightTab(activity.currentTab);
	}
}
