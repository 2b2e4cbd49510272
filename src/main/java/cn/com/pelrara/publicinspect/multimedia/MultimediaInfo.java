/*
 * Serializable record for one media attachment of an inspection report: its remote URL, the file
 * name derived from it, local and cache paths, and several integer attributes with plain
 * accessors. The two static helpers search stored InspectReport objects through ReportStore to
 * decide whether a file path is still referenced. A path counts as referenced only when it equals,
 * ignoring case, the url of a media item in a report whose stage is 1, 2 or 10. Reports in other
 * stages never keep a file in use.
 */
package cn.com.pelrara.publicinspect.multimedia;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.report.util.ReportStore;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 多媒体信息类
 */
public final class MultimediaInfo implements Serializable {
    private String url;
    private int mediaKind;
    /**
     * Package-visible, like order; the two-argument constructor sets it from the last segment of
     * the URL.
     */
    String fileName;
    private int index;
    int order;
    private String cachePath;
    private String localPath;
    private int type;
    private int state;
    private int priority;
    private Date createdTime;
    private int count;

    public MultimediaInfo() {
        this.url = "";
        this.localPath = null;
        this.cachePath = null;
        // Both constructors start type at 1.
        this.type = 1;
    }

    public MultimediaInfo(String url, int mediaKind) {
        this.url = "";
        this.localPath = null;
        this.cachePath = null;
        this.type = 1;
        // The defaults above are overwritten by the arguments. url must not be null, because only
        // the empty string skips the substring call.
        this.url = url;
        this.mediaKind = mediaKind;
        String r_fileName = null;
        if (!"".equals(url)) {
            r_fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        }

        // An empty URL leaves fileName null.
        this.fileName = r_fileName;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getMediaKind() {
        return this.mediaKind;
    }

    public final void setMediaKind(int mediaKind) {
        this.mediaKind = mediaKind;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    /**
     * Loads every stored report and returns false at the first media item, in a stage 1, 2 or 10
     * report, whose url equals filePath ignoring case. With no reports or no match it returns
     * true. The comparison uses url, not localPath or cachePath.
     */
    public static boolean isFileUnused(String filePath) {
        boolean status = false;
        List reportList = (new ReportStore()).listAll();

        for(int i = 0; i < reportList.size(); ++i) {
            InspectReport inspectReport = (InspectReport)reportList.get(i);
            if (inspectReport.getStage() == 1 || inspectReport.getStage() == 2
                    || inspectReport.getStage() == 10) {
                List multimediaList = inspectReport.getAllMedia();

                for(int j = 0; j < multimediaList.size(); ++j) {
                	MultimediaInfo inspectMedia = (MultimediaInfo)multimediaList.get(j);
                    if (filePath.equalsIgnoreCase(inspectMedia.url)) {
                        return status;
                    }
                }
            }
        }

        return true;
    }

    public static boolean isFileUnusedInCase(String caseNo, String filePath) {
        boolean isUnUsed = false;
        // A null or empty case number returns true without loading anything.
        if (caseNo != null && !caseNo.equals("")) {
            new ReportStore();
            InspectReport inspectReport = ReportStore.loadRecord(caseNo);
            // A case that cannot be loaded returns false, so the file is treated as still in use.
            if (inspectReport == null) {
                LogUtil.logWarning("[MultimediaBO]", "获取缓存案件失败");
            } else {
                boolean bInspectingOrFailed = inspectReport.getStage() == 1 ||
                        inspectReport.getStage() == 2
                        || inspectReport.getStage() == 10;
                if (bInspectingOrFailed) {
                    List multimediaList = inspectReport.getAllMedia();

                    for (int i = 0; i < multimediaList.size(); ++i) {
                        if (filePath.equalsIgnoreCase(((MultimediaInfo)multimediaList.get(i)).url)) {
                        	return isUnUsed;
                        }
                    }
                }
                // Reached when the stage is outside 1, 2 and 10, or when no media url matches.
                isUnUsed = true;
            }
        } else {
        	isUnUsed = true;
        }

        return isUnUsed;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getLocalPath() {
        return this.localPath;
    }

    public final void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public final String getCachePath() {
        return this.cachePath;
    }

    public final void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }
}
