/*
 * Reacts to three broadcasts for the case list. An upload result that carries a non-empty uniqueID
 * is forwarded to the fragment's handler, and the message code tells MyCaseHandler whether the
 * upload succeeded. A delete broadcast decrements the list's count. A refresh or failed-report
 * broadcast reloads the list through downloadPublicReportList.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.report.ReportDao;

class MyCaseReceiver extends BroadcastReceiver {

    // 刷新案卷列表、失败案卷重新提交、删除案卷的广播
    static final String myReportRefreshAction = "cn.com.pelrara.mydao.refreshCase";
    static final String failedReportAction = "cn.com.pelrara.mydao.failedReport";
    static final String delCaseAction = "cn.com.pelrara.mydao.delCase";

    final private MycaseFragment fragment;

    MyCaseReceiver(MycaseFragment paramFragment) {
        fragment = paramFragment;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        String action = paramIntent.getAction();
        if (ReportDao.reportResultAction.equalsIgnoreCase(action)) {
            boolean result = paramIntent.getBooleanExtra("result", false);
            fragment.keyword = "";

            // MyCaseHandler matches rows against the uniqueID sent with the message.
            fragment.keyword = paramIntent.getStringExtra("uniqueID");
            if (fragment.keyword != null && !"".equalsIgnoreCase(fragment.keyword)) {
                if (result) {
                    // Success uses pageIndex as the message code, and MyCaseHandler compares
                    // against it to reset the row's saved flag and set its state to 1. Failure
                    // uses pageSize, so only the row's uploading flag is cleared.
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.pageIndex, fragment.keyword));
                } else {
                    fragment.handler.sendMessage(fragment.handler.obtainMessage(fragment.pageSize, fragment.keyword));
                }
            }
        } else if ("cn.com.pelrara.mydao.delCase".equals(action)) {
            fragment.view.decrementCount();
        } else if (myReportRefreshAction.equals(action) || failedReportAction.equals(action)) {
            fragment.downloadPublicReportList();
        }
    }

}
