/*
 * Runnable that RangeSearchResultHandler posts to its handler. It closes the activity's progress
 * dialog after results have been stored or found missing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class RangeSearchDismissTask implements Runnable {
    final RangeSearchResultHandler owner;

    RangeSearchDismissTask(RangeSearchResultHandler resultHandler) {
        owner = resultHandler;
    }

    @Override
    public final void run() {
        // progressDialog may be null, and then nothing is dismissed.
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
        }
    }
    
}
