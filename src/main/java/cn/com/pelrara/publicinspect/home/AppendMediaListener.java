/*
 * Dialog button handler that starts BankHotReportActivity's static photo-size check and report
 * step.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 追加上报多媒体：先检查图片大小再上报。
 */
final class AppendMediaListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	AppendMediaListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button wired to this listener starts the check.
		BankHotReportActivity.checkPhotoSizeAndReport(activity);
	}
}
