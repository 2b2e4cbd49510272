/*
 * Broadcast receiver for the case history screen that turns report upload results into handler
 * messages and case deletions into a lower pending count. For an upload result it stores the
 * report's unique ID in the activity's keyword field and posts that ID as the message object, with
 * firstType on success and secondType on failure.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.report.ReportDao;

final class HistoryReceiver extends BroadcastReceiver {

    final MyCaseHistroyActivity activity;

    HistoryReceiver(MyCaseHistroyActivity invoker){
        this.activity = invoker;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(ReportDao.reportResultAction.equalsIgnoreCase(action)){
            boolean operate = intent.getBooleanExtra("result",false);
            activity.keyword ="";
            activity.keyword = intent.getStringExtra("uniqueID");
            // A missing or empty ID sends nothing, so the handler can compare msg.obj without a
            // null check.
            if((activity.keyword != null) && !"".equalsIgnoreCase(activity.keyword)){
                if(operate){
                    activity.handler.sendMessage(activity.handler.obtainMessage(activity.firstType, activity.keyword));
                }else{
                    activity.handler.sendMessage(activity.handler.obtainMessage(activity.secondType, activity.keyword));
                }
            }
        }else if("cn.com.pelrara.mydao.delCase".equals(action)){
            // decrementCount never takes pendingCount below zero and then refreshes the label.
            activity.view.decrementCount();
        }
    }
}
