/*
 * Dialog button listener whose click does nothing, so pressing the button only closes the dialog
 * by the standard dialog behaviour.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
	final ConfigItemClickListener owner;

	IgnoreClickListener(ConfigItemClickListener parent) {
		super();
		owner = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
