/*
 * Fetches one media file in the background, given a source path or URL and a local path, and can
 * show a cancellable progress dialog. onPreExecute shows the dialog, and doInBackground picks a
 * download route. onPostExecute then dismisses the dialog and calls the success or failure
 * listener, or shows a toast on success when there is no success listener.
 */
package cn.com.pelrara.publicinspect;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public final class MediaDownloadTask extends AsyncTask<String, Integer, Boolean>
{
	private Context context;
	private boolean showProgress = true;
	private FailureCallback failureListener;
	private SuccessCallback successListener;
	ProgressDialog progressDialog;

	public MediaDownloadTask(Context context)
	{
		this.context = context;
	}

	@Override
	protected final void onPreExecute()
	{
		if (showProgress)
		{
			progressDialog = ProgressDialog.show(context, "正在下载多媒体", "请稍候...", true, true,
			      new DownloadCancelListener(this));
		}
	}

	@Override
	protected final Boolean doInBackground(String[] params)
	{
		boolean downloadOk = false;
		// params[0] 云端http URL路径
		// params[1] 本地存储路径
		File file = new File(params[1]);
		// A file already at the local path counts as success without any network access.
		if (file.exists())
		{
			downloadOk = true;
		}
		else if (params[0].contains("http://"))
		{
			String url = params[0];
			String localPath = params[1];
			BreakpointDownloader breakpointDownloader = new BreakpointDownloader();
			downloadOk = breakpointDownloader.downloadWithBaseUrl(localPath,url,"");
		}
		else
		{
			downloadOk = downloadFile(params[0], params[1]);
		}
		return downloadOk;
	}

	/** 在线下载一个多媒体. */
	private static boolean downloadFile(String filePath, String localPath)
	{
		byte[] headBuf = null;
		boolean result = false;

		LogUtil.logDebug("[MultimediaListDAO]", "[download]httpParam=" + filePath);
		try
		{
			headBuf = DataAccessFacade.getInstance().requestBytes(filePath);
			// A null or empty reply counts as a network failure and a single-byte reply as a
			// server error. Only longer replies are written to disk.
			if (headBuf == null || headBuf.length <= 0)
			{
				LogUtil.logWarning("[MultimediaListDAO]", "因网络问题, 下载多媒体失败.");
			}
			else if (headBuf.length == 1)
			{
				LogUtil.logWarning("[MultimediaListDAO]", "下载多媒体失败, 服务端错误.");
			}
			else
			{
				Log.i("[MultimediaListDAO]","文件下载HTTP:"+filePath+"文件存储"+localPath);
				result = FileUtil.saveBytes(headBuf, localPath);
			}
		}
		catch (Exception e)
		{
			LogUtil.logError("[MultimediaListDAO]", "[download]下载多媒体时异常，" + e.getMessage());
			result = false;
		}

		return result;
	}

	@Override
	protected final void onPostExecute(Boolean downloadSuccess)
	{
		// When the progress flag is off, no dialog was created, which is why the flag is checked
		// before dismissing.
		if (showProgress)
		{
			progressDialog.dismiss();
		}
		if (downloadSuccess)
		{
			if (successListener != null)
			{
				successListener.onSuccess();
			}
			else
			{
				// With no success listener a toast reports success, while a failure with no
				// listener stays silent.
				Toast.makeText(context, "下载成功.", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			if (failureListener != null)
			{
				failureListener.onFailure();
			}
		}
	}

	public final void setSuccessListener(SuccessCallback listener)
	{
		this.successListener = listener;
	}

	public final void setFailureListener(FailureCallback listener)
	{
		this.failureListener = listener;
	}

	/**
	 * Must be called before execute to take effect, because onPreExecute reads this flag.
	 */
	public final void disableProgress()
	{
		showProgress = false;
	}
}
