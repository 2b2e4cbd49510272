/*
 * Runs a report's submission off the UI thread: it checks the report unless it has already passed
 * (stage 2), saves the outcome, uploads its pending media, and tells the UI through a
 * checkResultAction broadcast carrying uniqueID and a boolean result. A passing check sets stage 2
 * and saves it before uploading, so a later run after a failed upload skips the check and only
 * retries the media. On full success the stored record is deleted unless AppConfig reports the map
 * as opened.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.multimedia.MediaUploader;
import cn.com.pelrara.publicinspect.report.ReportDao;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.Hashtable;
import java.util.List;

final class CheckTaskThread extends Thread
{
    final TaskChecker checker;
    final InspectReport task;
    final Context context;

    CheckTaskThread(TaskChecker checkerParam, InspectReport task, Context context)
    {
        super();
        this.checker = checkerParam;
        this.task = task;
        this.context = context;
    }

    @Override
    public final void run()
    {
        // Any stage other than 2 means the report has not yet passed the check.
        if (task.getStage() != 2)
        {
            // 开始检查
            Hashtable<String, Object> ret = checker.check(task);
            // bPass and strReason are read here, and nCode is read only when bPass is false; a
            // missing bPass or nCode would fail to unbox.
            if ((Boolean) (ret.get("bPass")))
            {
                // 成功，提交任务
                Log.i("[CheckDAO]", "成功：" + (String) (ret.get("strReason")));
                task.setStateId(1);
                task.setStage(2);
            }
            else
            {
                // Both branches set state 0; the code -999 only changes the log prefix.
                if (-999 == ((Integer) (ret.get("nCode"))).intValue())
                {
                    Log.i("[CheckDAO]", "失败：" + (String) (ret.get("strReason")));
                    task.setStateId(0);
                }
                else
                {
                    Log.i("[CheckDAO]", "其它：" + (String) (ret.get("strReason")));
                    task.setStateId(0);
                }
            }
            // Saved before any upload, so the stage-2 mark survives a failed upload.
            task.saveReport();
            if (!((Boolean) (ret.get("bPass"))).booleanValue())
            {
                // 没有通过审核，不能提交
                Intent intent = new Intent(ReportDao.checkResultAction);
                intent.putExtra("result", false);
                intent.putExtra("uniqueID", task.getUniqueId());
                context.sendBroadcast(intent);
            }
            else
            {
                // 通过审核，上传多媒体
                MediaUploader formService = new MediaUploader();
                List<CommonResult> ccr = formService
                        .uploadPendingMedia(task);
                int fail = 0;
                // A null result list counts as zero failures, so the submission is reported as
                // successful.
                if (ccr != null)
                {
                    for (int i = 0; i < ccr.size(); i++)
                    {
                        CommonResult cr = (CommonResult) ccr.get(i);
                        if (cr.getErrorCode() != 0)
                        {
                            fail++;
                        }
                    }
                }

                // One failing item, for example 1 of 3 with a nonzero code, fails the whole
                // submission and keeps the stored record.
                if (fail > 0)
                {
                    // 提交多媒体失败
                    Intent intent = new Intent(ReportDao.checkResultAction);
                    intent.putExtra("uniqueID", task.getUniqueId());
                    intent.putExtra("result", false);
                    context.sendBroadcast(intent);

                }
                else
                {
                    // 成功提交
                    Intent intent = new Intent(ReportDao.checkResultAction);
                    intent.putExtra("uniqueID", task.getUniqueId());
                    intent.putExtra("result", true);
                    context.sendBroadcast(intent);

                    // The record is deleted only after the success broadcast has been sent.
                    if (!AppConfig.isMapOpened())
                    {
                        ReportStore store = new ReportStore();
                        store.deleteRecord(task.getUniqueId());

                    }
                }
            }
        }
        else
        {
            // 提交多媒体
            MediaUploader formService = new MediaUploader();
            // Any result with a nonzero error code counts as a failure; the record is kept then.
            List<CommonResult> ccr = formService.uploadPendingMedia(task);
            int fail = 0;
            if (ccr != null)
            {
                for (int i = 0; i < ccr.size(); i++)
                {
                    CommonResult cr = (CommonResult) ccr.get(i);
                    if (cr.getErrorCode() != 0)
                    {
                        fail++;
                    }
                }
            }

            Intent intent = new Intent(ReportDao.checkResultAction);
            intent.putExtra("uniqueID", task.getUniqueId());
            // Same rule as the first branch: result is true only when no upload item failed.
            intent.putExtra("result", fail == 0);
            context.sendBroadcast(intent);

            if (fail == 0 && !AppConfig.isMapOpened())
            {
                ReportStore store = new ReportStore();
                store.deleteRecord(task.getUniqueId());
            }
        }

    }
}
