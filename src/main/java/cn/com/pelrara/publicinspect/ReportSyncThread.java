/*
 * Deletes every report in the given list on a background thread, using a new ReportDao for each
 * one.
 */
package cn.com.pelrara.publicinspect;

import java.util.List;

import cn.com.pelrara.publicinspect.report.ReportDao;

/**
 * 
 * 后台删除列表中的记录
 *
 */
final class ReportSyncThread extends Thread {
    final BasicDataService service;
    final List list;
    
    ReportSyncThread(final BasicDataService service, final List list) {
        this.service = service;
        this.list = list;
    }
    
    @Override
    public final void run() {
        // The list elements must be InspectReport instances; any other element type throws
        // ClassCastException during iteration.
        for (final InspectReport report : (List<InspectReport>)list) {
            ReportDao dao = new ReportDao();      
            dao.deleteReport(report);
        }
    }
}
