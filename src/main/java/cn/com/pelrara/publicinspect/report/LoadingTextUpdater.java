/*
 * Sets the activity's address view to a loading message when run, reaching the activity through
 * the touch listener's field.
 */
package cn.com.pelrara.publicinspect.report;

final class LoadingTextUpdater implements Runnable {

	LoadingTextUpdater(ChooseLocTouchListener chooselocactivity) {
		this.reportActivity = chooselocactivity;
	}

	public void run() {
		reportActivity.activity.addressView.setText("正在加载数据");
	}

	final ChooseLocTouchListener reportActivity;

}
