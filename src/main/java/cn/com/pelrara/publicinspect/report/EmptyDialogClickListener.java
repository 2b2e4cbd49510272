/*
 * Dialog click handler with an empty onClick, so pressing its button triggers no work in this
 * class.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    EmptyDialogClickListener(ReportActivity reportactivity) {
        this.reportActivity = reportactivity;
    }

    final ReportActivity reportActivity;

}
