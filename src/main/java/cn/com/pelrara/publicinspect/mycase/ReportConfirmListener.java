/*
 * Starts uploading a case once the user confirms in a dialog. The report is flagged as uploading,
 * and its row swaps the submit, delete and status views for the progress text. ReportDao then
 * sends the report asynchronously. MyCaseHandler clears the flag when MyCaseReceiver gets an
 * upload result with the matching uniqueID.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.report.ReportDao;

final class ReportConfirmListener implements android.content.DialogInterface.OnClickListener {

    final private MyCaseViewHolder holder;
    final private InspectReport mReport;
    final private Context contextActivity;

    public ReportConfirmListener(MyCaseViewHolder paramHolder, InspectReport paramReport,
            Context paramContextActivity) {
        holder = paramHolder;
        mReport = paramReport;
        contextActivity = paramContextActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        mReport.setUploading(true);
        holder.submitButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.statusText.setVisibility(View.GONE);
        holder.progressText.setVisibility(View.VISIBLE);
        new ReportDao().reportAsync(mReport, contextActivity);
    }
}
