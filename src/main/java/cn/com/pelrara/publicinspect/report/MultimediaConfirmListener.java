/*
 * Dialog click handler that, for any button pressed, calls checkImageSizeAndReport on the report
 * activity held by the ReportSubmitListener that created it.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class MultimediaConfirmListener implements DialogInterface.OnClickListener {
	final ReportSubmitListener parent;

	MultimediaConfirmListener(ReportSubmitListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parent.activity.checkImageSizeAndReport();
	}
}
