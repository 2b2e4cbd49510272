/*
 * Runnable posted by the result handler that dismisses the activity's progress dialog, and does
 * nothing when there is no dialog.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class NearBySearchDismissTask implements Runnable {
    final NearBySearchResultHandler owner;

    NearBySearchDismissTask(NearBySearchResultHandler resultHandler) {
        owner = resultHandler;
    }

    @Override
    public final void run() {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
    
}
