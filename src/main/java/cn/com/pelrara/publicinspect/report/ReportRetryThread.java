/*
 * When started, deletes the activity's current reportBO through a new ReportDao, away from the
 * calling thread.
 */
package cn.com.pelrara.publicinspect.report;

final class ReportRetryThread extends Thread
{
	final ReportResultReceiver owner;

	ReportRetryThread(ReportResultReceiver reportresultreceiver)
	{
		super();
		owner = reportresultreceiver;
	}
	
	@Override
	public final void run()
	{
		new ReportDao().deleteReport(owner.activity.reportBO);
	}
}
