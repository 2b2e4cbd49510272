/*
 * Dialog button listener that cancels the dialog it belongs to, so any cancel listener on that
 * dialog runs, not just a plain dismiss.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final ConfigFragment fragment;

	CancelDialogListener(ConfigFragment configFragment) {
		super();
		fragment = configFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
