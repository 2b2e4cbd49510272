/*
 * When the user confirms a photo delete, removes the image at the stored position from the
 * report's image list, deletes that file's record from the system media store and refreshes the
 * grid.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.content.DialogInterface;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaTools;

final class PhotoDeleteListener implements DialogInterface.OnClickListener
{
	final ReportMediaUtil reportUtil;
	final InspectReport model;
	final int position;
	final GridView grid;

	PhotoDeleteListener(ReportMediaUtil reportUtil, InspectReport model, int position, GridView grid)
	{
		this.reportUtil = reportUtil;
		this.model = model;
		this.position = position;
		this.grid = grid;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The position was captured when the dialog was built, so it must still point at the same
		// entry; remove returns that entry, and its URL drives the media-store delete.
		String strPath = ((MultimediaInfo)model.getImageList().remove(position)).getUrl();
		if (model.getStage() == 2) 
		{				
			// Undoes the increment that addPhotoToReport makes in stage 2.
			model.setRetryCount(model.getRetryCount() - 1);
		}		
		
		// 从系统媒体库删除该图片
		MultimediaTools.deleteMediaFromSystem(strPath);

		((BaseAdapter) this.grid.getAdapter()).notifyDataSetChanged();

	}
}
