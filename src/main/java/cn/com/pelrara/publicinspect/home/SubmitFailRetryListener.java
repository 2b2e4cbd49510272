/*
 * OK handler for the submission-failure dialog: closes it, then calls fillMediaIndex(0) on the
 * activity's newsBean.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class SubmitFailRetryListener implements DialogInterface.OnClickListener {

	final NewsSubmitResultReceiver receiver;
	
	SubmitFailRetryListener(NewsSubmitResultReceiver n) {
		receiver = n;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		receiver.activity.newsBean.fillMediaIndex(0);
	}

}
