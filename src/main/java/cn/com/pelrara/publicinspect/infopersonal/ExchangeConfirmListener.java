/*
 * Dialog click handler that starts an exchange of the rule at index. It dismisses the dialog,
 * cancels any purchaseTask still running, and stores a new ExchangeTask in activity.purchaseTask
 * before executing it.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.content.DialogInterface;

final class ExchangeConfirmListener implements DialogInterface.OnClickListener {
    final CreditHuaFeiActivity activity;
    final int index;
    
    ExchangeConfirmListener(final CreditHuaFeiActivity activity,final int index) {
        this.activity = activity;
        this.index=index;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // An AsyncTask runs only once, so both branches build a fresh task; cancelling the old one
        // stops its onPostExecute from running.
        if (activity.purchaseTask != null && !activity.purchaseTask.isCancelled()) {
        	activity.purchaseTask.cancel(true);
        	activity.purchaseTask = null;
        	// The new task must be stored before it runs, because ExchangeTask.onPostExecute
        	// updates the screen only while activity.purchaseTask is non-null and not cancelled.
        	activity.purchaseTask = new ExchangeTask(activity, activity.items[index].getRuleId(),
        	    activity.items[index].getScore(),activity.phone);
        	activity.purchaseTask.execute();
        } else {
        	activity.purchaseTask = new ExchangeTask(activity, activity.items[index].getRuleId(),
            activity.items[index].getScore(),activity.phone);
        	activity.purchaseTask.execute();
        }
    }
}
