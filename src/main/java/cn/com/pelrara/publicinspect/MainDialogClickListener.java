/*
 * Dialog button listener that calls exitSystem on its MainActivity for every click, ignoring the
 * dialog and button id.
 */
package cn.com.pelrara.publicinspect;

import android.content.DialogInterface;

final class MainDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogClickListener(MainActivity aActivity) {
         activity = aActivity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int id) {
        activity.exitSystem();
    }
}
