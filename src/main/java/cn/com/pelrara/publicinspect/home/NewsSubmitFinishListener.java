/*
 * OK-button handler for the submission-success dialog: closes it and finishes NewsSubmitActivity
 * with RESULT_OK.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.Activity;
import android.content.DialogInterface;

final class NewsSubmitFinishListener implements DialogInterface.OnClickListener {

	final NewsSubmitResultReceiver receiver;
	
	NewsSubmitFinishListener(NewsSubmitResultReceiver n) {
		receiver = n;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// 上报成功
		dialog.dismiss();
		// The result is set before finish() so the caller receives RESULT_OK.
		receiver.activity.setResult(Activity.RESULT_OK);
		receiver.activity.finish();
	}

}
