/*
 * Continue button of the missing-media dialog: it hands the activity to the static
 * checkPhotoSizeAndReport, which checks the photo size before reporting.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 丢失多媒体文件后仍继续上报：先检查图片大小。
 */
final class LostMediaContinueListener implements DialogInterface.OnClickListener {
	final BankHotReportActivity activity;

	LostMediaContinueListener(BankHotReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BankHotReportActivity.checkPhotoSizeAndReport(activity);
	}
}
