/*
 * Deletes a server-known case off the UI thread. The report is first saved locally with its delete
 * flag set to 1. DeleteCaseRunnable is posted to update the list only if that save succeeds, while
 * ReportDao.deleteReport is called either way.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;

import cn.com.pelrara.publicinspect.report.ReportDao;

class UploadCaseThread extends Thread {

    final DeleteCaseListener dialogListener;

    final private Handler handler;

    public UploadCaseThread(DeleteCaseListener paramDialogListener, Handler paramHandler) {
        this.dialogListener = paramDialogListener;
        this.handler = paramHandler;
    }

    @Override
    public void run() {
        dialogListener.report.setNeedDelete(1);
        boolean bResult = dialogListener.report.saveReport();
        if (bResult) {
            handler.post(new DeleteCaseRunnable(this));
        }
        new ReportDao().deleteReport(dialogListener.report);
    }
}
