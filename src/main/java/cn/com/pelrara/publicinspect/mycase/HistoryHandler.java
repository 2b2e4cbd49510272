package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;
import android.os.Message;

import cn.com.pelrara.publicinspect.InspectReport;

import java.util.Iterator;
import java.util.List;

/**
 * After an upload result, updates the report whose unique ID matches the message's ID, then
 * refreshes the adapter.
 */
final class HistoryHandler extends Handler{
    final MyCaseHistroyActivity activity;
    HistoryHandler(MyCaseHistroyActivity invoker){
        this.activity = invoker;
    }
    @Override
    public final void handleMessage(Message msg) {
        List preViewDatas = activity.view.getAdapter().getmData();
        if(preViewDatas != null && preViewDatas.size() > 0){
            Iterator iterator = preViewDatas.iterator();
            // Stops at the first match, comparing IDs ignoring case. The ID must be non-null,
            // which HistoryReceiver checks before sending.
            do{
                if(!iterator.hasNext()){
                    break;
                }
                InspectReport myInspectReport = (InspectReport)iterator.next();
                if(((String) msg.obj).equalsIgnoreCase(myInspectReport.getUniqueId())){
                    myInspectReport.setUploading(false);
                    // firstType marks the report unsaved with state 1. Any other message only
                    // clears the uploading flag.
                    if(msg.what == activity.firstType){
                        myInspectReport.setSaved(false);
                        myInspectReport.setStateId(1);
                    }
                    break;
                }
            }while(true);
            activity.view.getAdapter().setmData(preViewDatas);
            activity.view.getAdapter().notifyDataSetChanged();
        }
    }
}
