/*
 * Fetches the progress entries for the activity's record ID off the main thread and stores them in
 * its processes field. It then dismisses the progress dialog and posts ShowResultTask to the
 * handler, so the list is built on the handler's thread.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;

import cn.com.pelrara.publicinspect.LogUtil;

final class ProcessQueryThread extends Thread
{

	ProcessQueryThread(RecordProcessesActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		LogUtil.logVerbose("[RecordProcessesActivity]",
				"start a new thread for quary");
		activity.processes = (new OpinionListDao())
				.fetchOpinionList(activity.recId);
		activity.progressDialog.dismiss();
		handler.post(new ShowResultTask(this));
	}

	final RecordProcessesActivity activity;
	final Handler handler;
}
