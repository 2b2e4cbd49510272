/*
 * Submits a news report on a worker thread and broadcasts the outcome with the report-result
 * action. Reports already at stage 2 are skipped, with no broadcast. On a pass the report gets the
 * server id, state 1 and stage 2; any failure sets state 0 and the two failure branches differ
 * only in the log label.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.home.HomeNews;

import java.util.Hashtable;

final class NewsReportSubmitThread extends Thread {
    NewsReportSubmitThread(ReportDao reportDao, HomeNews homeNews, Context context) {
        reportManager = reportDao;
        report = homeNews;
        this.context = context;
    }

    public final void run() {
        // Stage 2 is the value set after a successful submit, so an accepted report is not sent
        // again.
        if (report.getStage() != 2) {
            Hashtable<String, Object> result = ReportDao.submitNews(report);
            Intent intent = new Intent(ReportDao.reportResultAction);
            if ((Boolean) result.get("bPass")) {
                Log.i("[ReportDAO]", "成功：" + (String) result.get("strReason"));
                // The id comes from "reportID"; an unparsable value gives -1.
                int reportId = NumberParser.parseInt((String) result.get("reportID"), -1);
                report.setId(reportId);
                report.setStateId(1);
                report.setStage(2);
                intent.putExtra("result", true);
            } else {
                int errorCode = (Integer) result.get("nCode");
                if (-999 == errorCode) {
                    Log.i("[ReportDAO]", "失败：" + (String) result.get("strReason"));
                    report.setStateId(0);
                    intent.putExtra("result", false);
                } else {
                    Log.i("[ReportDAO]", "其它：" + (String) result.get("strReason"));
                    report.setStateId(0);
                    intent.putExtra("result", false);
                }
            }
            // The broadcast carries only the boolean result; unlike the inspect-report threads, it
            // adds no uniqueID extra.
            context.sendBroadcast(intent);
        }
    }
    final ReportDao reportManager;
    final Context context;
    final HomeNews report;
}
