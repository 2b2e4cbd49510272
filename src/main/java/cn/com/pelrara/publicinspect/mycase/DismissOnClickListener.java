/*
 * Dialog button handler whose only action is to close the dialog it belongs to.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;

final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
