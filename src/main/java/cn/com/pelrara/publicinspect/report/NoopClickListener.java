/*
 * Dialog click listener that does nothing when pressed; it keeps the report activity reference,
 * but onClick never reads it.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.DialogInterface;

final class NoopClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    NoopClickListener(ReportActivity reportactivity) {
        this.activity = reportactivity;
    }

    final ReportActivity activity;
}
