/*
 * On confirmation, broadcasts an update-accepted action, then opens UpdateActivity carrying the
 * five version fields as extras, and finally closes the dialog.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.DialogInterface;
import android.content.Intent;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.update.UpdateActivity;

final class UpdateDialogConfirmListener implements DialogInterface.OnClickListener{

	final UpdateConfirmDialog dialog;
	
	UpdateDialogConfirmListener(UpdateConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent enableResultPageButton = new Intent(
                "cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_OK");
		this.dialog.activity.sendBroadcast(enableResultPageButton);
        Intent intent = new Intent(this.dialog.activity,
                UpdateActivity.class);
        intent.putExtra("IntentUpdateVersion", this.dialog.versionInfo[0]);
        intent.putExtra("IntentUpdateName", this.dialog.versionInfo[1]);
        // Slot 2 is scaled by 1024, so "350" becomes 358400; 0 is passed as the parse fallback.
        intent.putExtra("IntentUpdateSize", NumberParser.parseInt(this.dialog.versionInfo[2],0) * 1024);
        intent.putExtra("IntentUpdateRemark", this.dialog.versionInfo[3]);
        intent.putExtra("IntentUpdateUrl", this.dialog.versionInfo[4]);
        this.dialog.activity.startActivity(intent);
        
        // Here dialog is the clicked DialogInterface parameter, not the this.dialog runnable used
        // above.
        dialog.dismiss();
	}
}
