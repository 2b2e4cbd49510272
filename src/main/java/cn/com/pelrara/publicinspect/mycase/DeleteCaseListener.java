/*
 * Confirms deletion of one case from the case list dialog. Cases that have a server id go to
 * UploadCaseThread, which works off the UI thread and posts DeleteCaseRunnable back when it is
 * done. Cases that were never sent are removed from ReportStore and the adapter at once. Both
 * paths send the delCase broadcast, which MyCaseReceiver turns into a decrement of the list's
 * count.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.report.util.ReportStore;

class DeleteCaseListener implements android.content.DialogInterface.OnClickListener {

    final InspectReport report;
    final Context context;
    final MyCaseListAdapter adapter;

    public DeleteCaseListener(InspectReport paramReport, Context paramContext, MyCaseListAdapter paramAdapter) {
        report = paramReport;
        context = paramContext;
        adapter = paramAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // reports already known to the server are deleted remotely, others only locally
        if (report.getReportId() > 0) {
            // Created here on the thread that runs the dialog callback, so runnables the worker
            // posts run back on this thread.
            Handler handler = new Handler();
            UploadCaseThread thread = new UploadCaseThread(this, handler);
            thread.start();
        } else {
            ReportStore privateReportStore = new ReportStore();
            privateReportStore.deleteRecord(report.getUniqueId());
            adapter.mData.remove(report);
            Intent iIntent = new Intent("cn.com.pelrara.mydao.delCase");
            context.sendBroadcast(iIntent);
            adapter.notifyDataSetChanged();
        }
    }
}
