/*
 * When the update check's progress dialog is cancelled while its task still runs, cancels the
 * task, restores AppConfig.useServerUrl from the value the task saved, and shows a short toast.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

final class CheckCancelListener
	implements android.content.DialogInterface.OnCancelListener
{

	CheckCancelListener(VersionCheckTask versionchecktask)
	{
		super();
		task = versionchecktask;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		if (task != null && !task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED)
		{
			task.cancel(true);
			AppConfig.useServerUrl = task.previousCheckEnabled;
			Toast.makeText(task.activity, "\u5DF2\u53D6\u6D88\u66F4\u65B0\u68C0\u6D4B", Toast.LENGTH_SHORT).show();
		}
	}

	final VersionCheckTask task;
}
