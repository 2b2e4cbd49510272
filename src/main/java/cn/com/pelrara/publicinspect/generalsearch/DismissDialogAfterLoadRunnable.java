/*
 * Posted by NearbyPoiListCallback once results are shown, to close the activity's progress dialog
 * if one exists.
 */
package cn.com.pelrara.publicinspect.generalsearch;

final class DismissDialogAfterLoadRunnable implements Runnable {
        @Override
        public final void run() {
            //终止等待框
            if (parent.activity.progressDialog != null)
            {
                // Skipped when the activity has no dialog.
                parent.activity.progressDialog.dismiss();
            }
           }

        DismissDialogAfterLoadRunnable(NearbyPoiListCallback p){
            this.parent = p;
        }

        final NearbyPoiListCallback parent;
    }
