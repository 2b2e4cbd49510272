/*
 * Exit confirmation handler; each click starts a new ExitAppTask, which reaches the fragment
 * through this listener's owner.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

final class ExitConfirmClickListener implements DialogInterface.OnClickListener {
	final ConfigItemClickListener owner;

	ExitConfirmClickListener(ConfigItemClickListener parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ExitAppTask(this).execute();
	}
}
