/*
 * Dialog button handler whose onClick does nothing at all; it only keeps the NewsSubmitActivity
 * given to its constructor.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final NewsSubmitActivity activity;
	
	CancelClickListener(NewsSubmitActivity na) {
		activity = na;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 用户取消上报，不做任何处理
	}

}
