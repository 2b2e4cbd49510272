/*
 * Submits an inspect report through submitBankReport on a worker thread and broadcasts the result
 * with the report's unique id. Reports already at stage 2 are skipped entirely. A null result and
 * both failure codes set state 0 and broadcast false; a pass stores the server id and moves the
 * report to stage 2. It uploads no media and does not save the report.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.report.util.ReportStore;

final class ReportSyncThread extends Thread {
    ReportSyncThread(ReportDao reportDao, InspectReport inspectReport, Context context) {
        reportManager = reportDao;
        report = inspectReport;
        this.context = context;
    }

    public final void run() {
        if (report.getStage() != 2) {
            reportManager.result = reportManager.submitBankReport(report);
            Intent intent = new Intent(ReportDao.reportResultAction);
            // A null map is checked first, so the key lookups below run only on a real response.
            if (reportManager.result == null) {
                report.setStateId(0);
                intent.putExtra("result", false);
            } else {
                if ((Boolean) reportManager.result.get("bPass")) {
                    // 提交成功
                    Log.i("[ReportDAO]", "成功：" + (String) reportManager.result.get("strReason"));
                    // An unparsable reportID yields -1, but the report still counts as passed.
                    int reportId = NumberParser.parseInt((String) reportManager.result.get("reportID"), -1);
                    report.setReportId(reportId);
                    report.setStateId(1);
                    report.setStage(2);
                    intent.putExtra("result", true);
                } else {
                    // nCode -999 differs from other codes only in the log label.
                    int errorCode = (Integer) reportManager.result.get("nCode");
                    if (-999 == errorCode) {
                        Log.i("[ReportDAO]", "失败：" + (String) reportManager.result.get("strReason"));
                        report.setStateId(0);
                        intent.putExtra("result", false);
                    } else {
                        Log.i("[ReportDAO]", "其它：" + (String) reportManager.result.get("strReason"));
                        report.setStateId(0);
                        intent.putExtra("result", false);
                    }
                }
            }

            // The unique id is added on every path, so receivers can match the broadcast to a
            // report.
            intent.putExtra("uniqueID", report.getUniqueId());
            context.sendBroadcast(intent);

            // The local record is deleted only after a pass (stage 2), as long as the map is not
            // open.
            if (!AppConfig.isMapOpened() && report.getStage() == 2) {
                ReportStore rs = new ReportStore();
                rs.deleteRecord(report.getUniqueId());
            }
        }
    }
    final ReportDao reportManager;
    final Context context;
    final InspectReport report;
}
