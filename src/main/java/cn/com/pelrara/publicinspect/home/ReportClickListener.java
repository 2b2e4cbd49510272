/*
 * Dialog button handler that forwards any press to NewsSubmitActivity.onReport.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class ReportClickListener implements DialogInterface.OnClickListener {

	final NewsSubmitActivity activity;
	
	ReportClickListener(NewsSubmitActivity na) {
		activity = na;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.onReport();
	}

}
