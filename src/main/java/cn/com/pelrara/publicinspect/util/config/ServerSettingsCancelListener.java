/*
 * Click handler for a dialog's cancel button: it closes the given dialog and saves nothing.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.AlertDialog;
import android.view.View;

class ServerSettingsCancelListener implements View.OnClickListener {
	private AlertDialog dialog;

	ServerSettingsCancelListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
