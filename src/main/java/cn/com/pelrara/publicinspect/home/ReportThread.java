/*
 * Thread started by the result receiver that calls ReportDao.deleteReport on the activity's report
 * data off the main thread.
 */
package cn.com.pelrara.publicinspect.home;

import cn.com.pelrara.publicinspect.report.ReportDao;

final class ReportThread extends Thread {
	final ReportResultReceiver receiver;

	ReportThread(ReportResultReceiver reportResultReceiver) {
		super();
		receiver = reportResultReceiver;
	}

	@Override
	public final void run() {
		new ReportDao().deleteReport(receiver.activity.reportData);
	}
}
