/*
 * Shows the law update section of the version check screen when VersionCheckTask finds a law item
 * with a non-blank version.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.view.View;

final class ShowLawButtonRunnable
	implements Runnable
{

	ShowLawButtonRunnable(VersionCheckTask task)
	{
		this.versionchecktask = task;
	}

	@Override
	public final void run()
	{
		// This runs via the activity's handler.
		this.versionchecktask.activity.lawUpdateInfoLayout.setVisibility(View.VISIBLE);
	}

	final VersionCheckTask versionchecktask;
}
