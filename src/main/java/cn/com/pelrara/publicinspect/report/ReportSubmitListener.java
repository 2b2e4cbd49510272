/*
 * Dialog click handler for submitting a report. When the report is at stage 2 and has at least one
 * image, video or audio attachment, it first asks whether to add the media to the report. In every
 * other case it calls checkImageSizeAndReport directly.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

import cn.com.pelrara.publicinspect.MessageBox;

final class ReportSubmitListener implements DialogInterface.OnClickListener{
	final ReportActivity activity;

	ReportSubmitListener(ReportActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (this.activity.reportBO.getStage() == 2 && (this.activity.reportBO.getImageCount()+this.activity.reportBO.getVideoCount()+this.activity.reportBO.getAudioCount())>0){
			MessageBox.showConfirm(this.activity, "是否要追加上报多媒体？", new MultimediaConfirmListener(this), null);
		}else
			activity.checkImageSizeAndReport();
	}
}
