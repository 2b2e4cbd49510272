package cn.com.pelrara.publicinspect.mycase;

import android.os.Handler;
import android.os.Message;

import cn.com.pelrara.publicinspect.InspectReport;

import java.util.List;

/**
 * Applies an upload result to the row whose uniqueId equals the message's ID. A null or empty list
 * is left alone.
 */
class MyCaseHandler extends Handler {

    final private MycaseFragment fragment;

    MyCaseHandler(MycaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        List<InspectReport> data = fragment.view.getAdapter().getmData();
        if (data == null || data.size() <= 0)
            return;
        for (InspectReport report : data) {
            if (((String) msg.obj).equalsIgnoreCase(report.getUniqueId())) {
                // Every result ends the uploading state. Only success (what equals pageIndex)
                // clears saved and sets state 1.
                report.setUploading(false);
                if (msg.what == fragment.pageIndex) {
                    report.setSaved(false);
                    report.setStateId(1);
                }
                break;
            }
        }
        fragment.view.getAdapter().setmData(data);
        fragment.view.getAdapter().notifyDataSetChanged();
    }
}
