/*
 * Shows the app update section of the version check screen; VersionCheckTask posts it from its
 * background work.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.view.View;

final class ShowUpdateButtonRunnable
	implements Runnable
{

	ShowUpdateButtonRunnable(VersionCheckTask versionchecktask)
	{
		this.task = versionchecktask;
	}

	@Override
	public final void run()
	{
		task.activity.updateInfoLayout.setVisibility(View.VISIBLE);
	}

	final VersionCheckTask task;
}
