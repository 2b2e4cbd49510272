/*
 * Deletes the activity's current report through a new ReportDao on a separate thread, keeping that
 * call off the receiver's main thread.
 */
package cn.com.pelrara.publicinspect.report;

final class ReportResubmitThread extends Thread {
    ReportResubmitThread(ReportResultReceiver reportresultreceiver) {
        this.receiver = reportresultreceiver;
    }

    @Override
    public void run() {
        ReportDao rm = new ReportDao();
        rm.deleteReport(receiver.activity.reportBO);
    }

    final ReportResultReceiver receiver;

}
