/*
 * Reads inspection reports either from the local ReportStore or from the server through
 * DataAccessFacade, and filters or counts them by state, type and phone number. The static list
 * methods pick the source from AppConfig.isMapOpened(): when it is true they filter local reports
 * through listReports, otherwise they send a gb2312 XML request for one ten-record page and return
 * the server's PublicReportBO list. Both counting methods count only reports in state 3, which
 * getStatusText labels 已回复. The instance methods re-save or delete single local reports and fetch
 * monthly chart data through requestChartsData.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CaseDao {
    private int state = 0;

    /**
     * Any ID without a case, such as 5, 8 or -1, falls through and yields the empty string.
     */
    public static String getStatusText(int statusId) {
        String status = "";
        switch (statusId) {
            case 0: // 提交失败
                status = "提交失败";
                break;
            case 1: // 待处理
                status = "待处理";
                break;
            case 2: // 已处理
                status = "已处理";
                break;
            case 3: // 已回复
                status = "已回复";
                break;
            case 4: // 已审核
                status = "已审核";
                break;
            case 9: // 不需处理
                status = "不需处理";
                break;
        }
        return status;
    }

    /**
     * Counts local reports in state 3. A type from 0 to 3 also requires a matching type ID, and
     * any other type drops that filter. With type 2, only replied type-2 reports count; with type
     * -1 or 7, every replied report counts.
     */
    public static int countByType(int type) {
        List<InspectReport> completed = new ArrayList<>();
        ReportStore store = new ReportStore();
        List<InspectReport> reports = store.listAll();

        for (InspectReport report : reports) {
            if (report.getStateId() == 3) {
                if (type >= 0 && type <= 3) {
                    if (report.getTypeId() == type) {
                        completed.add(report);
                    }
                } else {
                    completed.add(report);
                }
            }
        }

        return completed.size();
    }

    /**
     * Copies matching local reports into a new list, applying one rule per call in this order. A
     * non-null phone number keeps reports whose cell phone matches it ignoring case, whatever
     * their state or type. Otherwise, type 1 to 3 keeps state-3 reports of that type, and type 0
     * keeps all state-3 reports. Any other type, such as -1 or 4, keeps every report.
     */
    public static List listReports(int type, String phoneNumber) {
        List reports = new ArrayList();
        ReportStore store = new ReportStore();
        List data = store.listAll();

        for (Iterator iterator = data.iterator(); iterator.hasNext(); ) {
            InspectReport report = (InspectReport) iterator.next();
            // An empty phone number also takes this branch, so it keeps only reports whose cell
            // phone is empty as well.
            if (phoneNumber != null) {
                if (report.getCellPhone() != null && phoneNumber.equalsIgnoreCase(report.getCellPhone())) {
                    reports.add(report);
                }
            } else if (type > 0 && type < 4) {
                if (report.getStateId() == 3 && report.getTypeId() == type) {
                    reports.add(report);
                }
            } else if (type == 0 && phoneNumber == null) {
                if (report.getStateId() == 3) {
                    reports.add(report);
                }
            } else {
                reports.add(report);
            }
        }

        return reports;
    }

    /**
     * On the server path, a failed or erroring request is logged and yields null; otherwise the
     * server's list is returned as is.
     */
    public static List getPublicReportList(int currentPage, int type, String phoneNumber) {
        List reports = null;
        // Null becomes "" here only for the server request, so the local path can still filter
        // by type in listReports.
        if (phoneNumber == null && !AppConfig.isMapOpened()) {
            phoneNumber = "";
        }
        if (AppConfig.isMapOpened()) {
            return listReports(type, phoneNumber);
        } else {
            StringBuilder xml = new StringBuilder();
            // Turns the 1-based argument into a page of ten records: 1 to 10 give page 1, and 11
            // to 20 give page 2. 0 also gives page 1, because integer division truncates -1/10 to
            // 0.
            currentPage = (currentPage - 1) / 10 + 1;

            xml.append("<?xml version='1.0' encoding='gb2312'?>");
            xml.append("<request>");
            xml.append("<product name='11'/>");
            xml.append("<function name='getPublicReportList'/>");
            xml.append("<params>");
            xml.append("<typeID>").append(type).append("</typeID>");
            xml.append("<cellPhone>").append(phoneNumber).append("</cellPhone>");
            xml.append("<pageNo>").append(currentPage).append("</pageNo>");
            xml.append("<pageRecCount>").append(10).append("</pageRecCount>");
            xml.append("</params>");
            xml.append("</request>");

            DataAccessFacade daf = DataAccessFacade.getInstance();
            CommonResult result = daf.request(xml.toString());
            if (result == null || result.getErrorCode() != 0) {
                LogUtil.logError("[CaseDAO]", "CaseBasicData 获取失败:" + result);
                return reports;
            }
            reports = result.getBoList("PublicReportBO");
            // The number in errorDesc, parsed with 0 as the fallback, is stored as the sequence
            // number of the first report only, so it travels with the list.
            if (reports != null && reports.size() > 0) {
                ((InspectReport) reports.get(0)).setSeqNo(NumberParser.parseNumber(result.getErrorDesc(), 0));
            }
        }
        return reports;
    }

    /**
     * Follows the same flow and return rules as getPublicReportList, adding strExtendIn as an
     * extendIn parameter; on the local path that value has no effect.
     */
    public static List getPublicReportListExt(int currentPage, int type, String phoneNumber, String strExtendIn) {
        List result1 = null;
        if (phoneNumber == null && !AppConfig.isMapOpened()) {
            phoneNumber = "";
        }
        if (AppConfig.isMapOpened()) {
            return listReports(type, phoneNumber);
        } else {
            StringBuilder xml = new StringBuilder();
            currentPage = (currentPage - 1) / 10 + 1;

            xml.append("<?xml version='1.0' encoding='gb2312'?>");
            xml.append("<request>");
            xml.append("<product name='11'/>");
            xml.append("<function name='getPublicReportList'/>");
            xml.append("<params>");
            xml.append("<typeID>").append(type).append("</typeID>");
            xml.append("<cellPhone>").append(phoneNumber).append("</cellPhone>");
            xml.append("<pageNo>").append(currentPage).append("</pageNo>");
            xml.append("<pageRecCount>").append(10).append("</pageRecCount>");
            // A null strExtendIn is written as the text null, since StringBuilder appends null
            // that way.
            xml.append("<extendIn>").append(strExtendIn).append("</extendIn>");
            xml.append("</params>");
            xml.append("</request>");

            DataAccessFacade daf = DataAccessFacade.getInstance();
            CommonResult result = daf.request(xml.toString());
            if (result == null || result.getErrorCode() != 0) {
                LogUtil.logError("[CaseDAO]", "CaseBasicData 获取失败:" + result);
                return result1;
            }
            result1 = result.getBoList("PublicReportBO");
            if (result1 != null && result1.size() > 0) {
                ((InspectReport) result1.get(0)).setSeqNo(NumberParser.parseNumber(result.getErrorDesc(), 0));
            }
        }
        return result1;
    }

    /**
     * Keeps the stored reports listed for the phone whose record ID equals recordId, and marks
     * each kept report as saved. A stage-2 report is kept only if at least one media item has a
     * count other than 2; reports in other stages are kept directly.
     */
    public static List listAcceptedReports(String phone, int recordId) {
        List result1;
        result1 = new ArrayList<>();
        ReportStore store = new ReportStore();

        List<InspectReport> reports = store.listByName(phone);
        l1:
        for (int i = 0; i < reports.size(); i++) {
            InspectReport report = reports.get(i);
            if (report.getRecId() != recordId) {
                continue;
            }
            if (report.getStage() == 2) {
                // 只有存在状态不为 2 的多媒体时才加入
                Iterator iterator = report.getAllMedia().iterator();
                // Walks the media until one has a count other than 2, then falls out to add the
                // report. If the media run out first, the label jumps to the next report. For
                // example, counts [2, 2] or no media skip the report, while [2, 1] keeps it.
                do {
                    if (!iterator.hasNext()) {
                        continue l1;
                    }
                } while (((MultimediaInfo) iterator.next()).getCount() == 2);
                report.setSaved(true);
                result1.add(report);
            } else {
                report.setSaved(true);
                result1.add(report);
            }
        }
        return result1;
    }

    /**
     * Gives the same total as countByType with a type outside 0 to 3; a null or empty store list
     * gives 0.
     */
    public static int countCompleted() {
        List<InspectReport> result = new ArrayList();
        ReportStore store = new ReportStore();
        ArrayList<InspectReport> reports = (ArrayList<InspectReport>) store.listAll();
        if (reports != null && reports.size() > 0) {
            Iterator iterator = reports.iterator();
            while (iterator.hasNext()) {
                InspectReport inspectReport = (InspectReport) iterator.next();
                if (inspectReport.getStateId() == 3) {
                    result.add(inspectReport);
                }
            }
        }
        return result.size();
    }

    /**
     * 更新本地案卷的上传状态并重新保存到本地存储
     */
    public void updateStatus(InspectReport report, boolean uploading) {
        // The flag is set before saving so that the stored copy carries the new upload state.
        report.setUploading(uploading);
        report.saveReport();
    }

    /**
     * 删除本地保存的案卷，recCode为列表给出的案卷删除代码
     */
    public void deleteCase(String recCode, InspectReport report) {
        // recCode appears only in this log line; the stored record is removed by the report's
        // unique ID.
        LogUtil.logDebug("[CaseDao]", "删除本地案卷 recCode=" + recCode + " uniqueId=" + report.getUniqueId());
        ReportStore.deleteRecord(report.getUniqueId());
    }

    /**
     * 按月统计的上报数和回复数（PublicChartBO），typeID为0时统计所有类型；请求失败时为null
     */
    public List getChartsDataFromNet(int typeID) {
        CommonResult result = requestChartsData(typeID);
        if (result == null || result.getErrorCode() != 0) {
            LogUtil.logError("[CaseDAO]", "按月统计获取失败:" + result);
            return null;
        }
        return result.getBoList("PublicChartBO");
    }

    /**
     * 向服务器请求本年按月的统计（getReportNum带typeID）：结果为各月的PublicChartBO，
     * errorDesc为各月按类型的上报数
     */
    public static CommonResult requestChartsData(int typeID) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version='1.0' encoding='gb2312'?><request><product name='11'/><function name='getReportNum'/><params>");
        // cellPhone is always sent empty, and the raw result, possibly null, is returned without
        // checking its error code, as getChartsDataFromNet then does.
        xml.append("<cellPhone></cellPhone><typeID>").append(typeID).append("</typeID></params></request>");
        return DataAccessFacade.getInstance().request(xml.toString());
    }

}
