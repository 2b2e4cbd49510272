/*
 * Finishes a server-side delete on the handler's thread. It broadcasts delCase so the list count
 * drops, then removes the report from the adapter's data and redraws the list.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.Intent;

class DeleteCaseRunnable implements Runnable {

    final private UploadCaseThread thread;

    public DeleteCaseRunnable(UploadCaseThread paramUploadCaseThread) {
        thread = paramUploadCaseThread;
    }

    @Override
    public void run() {
        Intent iIntent = new Intent("cn.com.pelrara.mydao.delCase");
        thread.dialogListener.context.sendBroadcast(iIntent);
        thread.dialogListener.adapter.mData.remove(thread.dialogListener.report);
        thread.dialogListener.adapter.notifyDataSetChanged();
    }
}
