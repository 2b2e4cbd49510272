/*
 * Opens a media file when an add-message row is tapped. It passes the activity and the two path
 * strings to PhotoHelper.openReportFile and logs any exception that call throws.
 */
package cn.com.pelrara.publicinspect.im.add;

import android.app.Activity;
import android.view.View;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PhotoHelper;

final class IMAddMediaClickListener
	implements android.view.View.OnClickListener
{
	public final void onClick(View v)
	{
		try
		{
			PhotoHelper.openReportFile(activity, filePath,fileName);
		}
		catch (Exception e)
		{
			LogUtil.logErrorWithException("[TAG]", "打开文件异常!", e);
		}
	}

	final Activity activity;
	final String filePath;
	final String fileName;

	IMAddMediaClickListener(Activity activity, String s, String s1)
	{
		this.activity = activity;
		// IMAddMediaBinder passes the local path (which may be null) as s and the upload path as
		// s1.
		filePath = s;
		fileName = s1;
	}
}
