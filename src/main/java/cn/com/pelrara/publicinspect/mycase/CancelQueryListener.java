/*
 * Cancel handler for the case-list progress dialog: when the user backs out, it stops the owning
 * download task and shows a short toast.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

final class CancelQueryListener implements DialogInterface.OnCancelListener {
    final DownloadAsyncTask myInvoker;
    CancelQueryListener(DownloadAsyncTask invoker){
        myInvoker = invoker;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        if(!myInvoker.isCancelled()){
            // Both checks keep a task that already finished or was cancelled from being cancelled
            // again or toasting twice.
            if(!(myInvoker.getStatus() == AsyncTask.Status.FINISHED)){
                myInvoker.cancel(true);
                Toast.makeText(myInvoker.owner.context,"已取消查询案件",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
