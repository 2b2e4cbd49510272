/*
 * Sends an inspect report and its pending media on a worker thread, then broadcasts the outcome
 * with the report's unique id. A report not at stage 2, or with sync status 0 or 1, goes through
 * the full submit; otherwise only media are uploaded again. When the broadcast result is true, the
 * local record is deleted unless the map is open.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.multimedia.MediaUploader;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.List;

final class ReportSubmitThread extends Thread {
    ReportSubmitThread(ReportDao reportDao, InspectReport inspectReport, Context context) {
        reportManager = reportDao;
        report = inspectReport;
        this.context = context;
    }

    public final void run() {
        // For example, stage 2 with sync status 2 skips the submit, while stage 2 with sync status
        // 1 is sent again.
        if (report.getStage() != 2 || report.getSyncStatus() == 0 || report.getSyncStatus() == 1) {
            InfoPersonalRepository infoPeronalRepository = new InfoPersonalRepository();
            int userType = infoPeronalRepository.loadUserInfo().getUserType();

            // 用户类型为1时，需先通过检查才继续上报
            if (userType == 1 && !reportManager.reportAndUploadMedia(report, context)) {
                // Returning here sends no broadcast and saves nothing, so listeners get no result
                // for this attempt.
                return;
            }

            // The result map is kept on the ReportDao field and read again after the save to
            // choose the broadcast.
            reportManager.result = reportManager.submitReport(context, report);
            if ((Boolean) reportManager.result.get("bPass")) {
                // 提交成功
                int reportId = NumberParser.parseInt((String) reportManager.result.get("reportID"), -1);
                report.setReportId(reportId);
                report.setStateId(1);
                // Stage 2 with sync status 2 is the combination that the check above treats as
                // already submitted.
                report.setStage(2);
                report.setSyncStatus(2);
            } else {
                int errorCode = (Integer) reportManager.result.get("nCode");
                if (-999 == errorCode) {
                    Log.i("[ReportDAO]", "失败：" + (String) reportManager.result.get("strReason"));
                    report.setStateId(0);
                } else {
                    Log.i("[ReportDAO]", "其它：" + (String) reportManager.result.get("strReason"));
                    report.setStateId(0);
                }
            }

            // The report is saved after either outcome, so a failed attempt also persists state 0.
            report.saveReport();

            if (!(Boolean) reportManager.result.get("bPass")) {
                Intent intent = new Intent(ReportDao.reportResultAction);
                intent.putExtra("result", false);
                intent.putExtra("uniqueID", report.getUniqueId());
                context.sendBroadcast(intent);
            } else {
                // Media upload starts only after the report itself passed; a null result list
                // counts as zero errors.
                List<CommonResult> results = MediaUploader.uploadPendingMedia(report);
                int errors = 0;
                if (results != null) {
                    for (int i = 0; i < results.size(); i++) {
                        if (results.get(i).getErrorCode() != 0) {
                            errors++;
                        }
                    }
                }

                // Any single failed upload, for example 1 error out of 3 files, makes the
                // broadcast a failure even though the report keeps stage 2.
                if (errors > 0) {
                    Intent intent = new Intent(ReportDao.reportResultAction);
                    intent.putExtra("uniqueID", report.getUniqueId());
                    intent.putExtra("result", false);
                    context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(ReportDao.reportResultAction);
                    intent.putExtra("uniqueID", report.getUniqueId());
                    intent.putExtra("result", true);
                    context.sendBroadcast(intent);

                    if (!AppConfig.isMapOpened()) {
                        ReportStore rs = new ReportStore();
                        ReportStore.deleteRecord(report.getUniqueId());
                    }
                }
            }
        } else {
            // The report was accepted earlier, so only its pending media are uploaded, with the
            // same error count and broadcasts as above.
            List<CommonResult> results = MediaUploader.uploadPendingMedia(report);
            int errors = 0;
            if (results != null) {
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).getErrorCode() != 0) {
                        errors++;
                    }
                }
            }

            if (errors > 0) {
                Intent intent = new Intent(ReportDao.reportResultAction);
                intent.putExtra("uniqueID", report.getUniqueId());
                intent.putExtra("result", false);
                context.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(ReportDao.reportResultAction);
                intent.putExtra("uniqueID", report.getUniqueId());
                intent.putExtra("result", true);
                context.sendBroadcast(intent);

                if (!AppConfig.isMapOpened()) {
                    ReportStore rs = new ReportStore();
                    rs.deleteRecord(report.getUniqueId());
                }
            }
        }
    }

    /**
     * DAO that performs the submit and holds the last result map.
     */
    final ReportDao reportManager;

    final Context context;

    final InspectReport report;
}
