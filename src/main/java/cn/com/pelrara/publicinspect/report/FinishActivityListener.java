/*
 * Dialog button listener that dismisses the dialog and then finishes the activity held by the
 * owning ReportResultReceiver.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener
{
	final ReportResultReceiver owner;
	
	FinishActivityListener(ReportResultReceiver reportresultreceiver)
	{
		super();
		owner = reportresultreceiver;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		owner.activity.finish();
	}
}
