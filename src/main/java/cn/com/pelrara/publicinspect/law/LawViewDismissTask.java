/*
 * Runnable that closes LawViewActivity's loading dialog when one exists and is showing, and
 * otherwise does nothing.
 */
package cn.com.pelrara.publicinspect.law;

final class LawViewDismissTask implements Runnable
{
	final LawViewActivity activity;

	LawViewDismissTask(LawViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
		{
			activity.loadingDialog.dismiss();
		}
	}
}
