/*
 * Dialog button listener that dismisses the dialog and resets the state id of the activity's
 * reportBO to 0.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class RetryDialogListener implements DialogInterface.OnClickListener
{
	final ReportResultReceiver owner;
	
	RetryDialogListener(ReportResultReceiver receiver)
	{
		super();
		owner = receiver;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.dismiss();
		owner.activity.reportBO.setStateId(0);
	}
}
