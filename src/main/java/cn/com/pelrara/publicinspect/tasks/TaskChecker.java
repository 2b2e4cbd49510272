/*
 * Submits one check task by passing it to ReportDao.submitReport, with the application instance as
 * context, and returns the reply table unchanged.
 */
package cn.com.pelrara.publicinspect.tasks;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.report.ReportDao;

import java.util.Hashtable;

/**
 * 核查任务的提交：任务以上报功能publicReport(带任务编号taskNum)发给服务端，
 * 返回CheckTaskThread读取的结果表(bPass、nCode、strReason)
 */
final class TaskChecker
{
    Hashtable<String, Object> check(InspectReport task)
    {
        return new ReportDao().submitReport(PublicInspectApp.getInstance(), task);
    }
}
