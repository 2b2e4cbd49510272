package cn.com.pelrara.publicinspect.util.config;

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
		// 0 is View.VISIBLE. This runs via the activity's handler.
		this.versionchecktask.activity.lawUpdateInfoLayout.setVisibility(0);
	}

	final VersionCheckTask versionchecktask;
}
