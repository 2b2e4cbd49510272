/*
 * Dialog click handler that does nothing when pressed; it only stores a NewsSubmitActivity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	final NewsSubmitActivity activity;
	
	NoOpClickListener(NewsSubmitActivity na) {
		super();
		activity = na;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
