/*
 * Dialog button handler that dismisses the dialog passed to onClick and does nothing else.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class SubmitProgressDismissListener implements DialogInterface.OnClickListener {

	final NewsSubmitActivity activity;
	
	SubmitProgressDismissListener(NewsSubmitActivity na) {
		activity = na;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
