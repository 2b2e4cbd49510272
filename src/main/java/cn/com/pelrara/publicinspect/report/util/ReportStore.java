/*
 * Reads, lists and deletes inspection reports kept as encrypted JSON files under a folder built
 * from AppPath.FILE_REPORT and the configured city code, with single reports addressed as reportId
 * plus ".json". Listing walks that folder recursively and sends each file through readDecrypted
 * and then parseRecord. loadRecord does the same for one file. The parser takes report fields from
 * the first element of a "report" array and sorts entries of a "media" array into the report's
 * image, audio and video lists. maxRecordValue reuses the unfiltered listing to find the highest
 * report ID.
 */
package cn.com.pelrara.publicinspect.report.util;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.DesCipherHelper;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance data that the methods read, so a fresh instance can be created wherever a
 * listing is needed, as maxRecordValue does.
 */
public final class ReportStore {

    String recordType = "ReportRecord";

    /**
     * Passing null skips the phone/certificate filter in listByName, so every readable file
     * becomes a record.
     */
    public final List listAll() {
        return listByName(null);
    }

    /**
     * A filter that is null or empty keeps all records. Otherwise a record is kept when its cell
     * phone or certificate number equals the filter ignoring case. The result is reversed from the
     * order in which collectFiles reached the files.
     */
    public final List listByName(String certificateNO) {
        List records = new ArrayList();
        // Creating the folder when absent means a first call on a new install yields an empty list
        // rather than walking a missing path.
        File root = new File(AppPath.FILE_REPORT + AppConfig.getCityCode());
        if (!root.exists()) {
            root.mkdirs();
        }
        List files = new ArrayList<>();
        List filePaths = new ArrayList<>();
        collectFiles(root, filePaths);
        InspectReport record = new InspectReport();
        if (filePaths.size() > 0) {
            Iterator iterator = filePaths.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                record = new InspectReport();
                // Files that cannot be read give null and are left out. A file that fails to
                // decrypt is still parsed from its raw text.
                String content = readDecrypted(path);
                if (content != null) {
                    record = parseRecord(content);
                    // "".endsWith(x) is true only when x is empty, so this branch runs for a
                    // non-null, non-empty filter.
                    if (certificateNO != null && !"".endsWith(certificateNO)) {
                        if (certificateNO != null && !"".endsWith(certificateNO)) {
                            if (record.getCellPhone().equalsIgnoreCase(certificateNO) || record.getCertificateNo().equalsIgnoreCase(certificateNO)) {
                                records.add(record);
                            }
                        } else if ((record.getCellPhone().equalsIgnoreCase(certificateNO) || record.getCertificateNo().equalsIgnoreCase(certificateNO))
                                && record.getTypeId() == 0) {
                            records.add(record);
                        }
                    } else {
                        records.add(record);
                    }
                }
            }
        }
        if (records.size() > 0) {
            Collections.reverse(records);
        }
        return records;
    }

    /**
     * Returns null when the file's bytes cannot be read, otherwise whatever parseRecord builds,
     * which may be partly filled.
     */
    public static InspectReport loadRecord(String reportId) {
        InspectReport record = new InspectReport();
        String path = AppPath.FILE_REPORT + AppConfig.getCityCode() + File.separator + reportId + ".json";
        String content = readDecrypted(path);
        if (content == null) {
            return null;
        }
        return parseRecord(content);
    }

    /**
     * Returns true in every case, whether or not the file existed or File.delete succeeded. Only
     * an exception thrown here is logged.
     */
    public static boolean deleteRecord(String reportId) {
        File file = new File(AppPath.FILE_REPORT + AppConfig.getCityCode() + File.separator + reportId + ".json");
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            LogUtil.logError("deleteRecord", e.getMessage());
        }
        return true;
    }

    /**
     * Depth-first walk that appends the absolute path of every non-directory entry to out. Files
     * of any name are included, not only .json ones.
     */
    private void collectFiles(File dir, List out) {
        if (dir.isDirectory()) {
            File subs[] = dir.listFiles();
            // File.listFiles returns null when the directory cannot be listed, which would
            // otherwise throw on subs.length.
            if (subs != null) {
                for (int i = 0; i < subs.length; i++) {
                    collectFiles(subs[i], out);
                }

            }
        } else {
            String fileName = dir.getAbsolutePath();
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
            out.add(dir.getAbsolutePath());
        }
    }

    /**
     * Bytes become a String with the platform default charset before DES decryption. If decrypt
     * throws, the trace is printed and the undecrypted text is returned instead.
     */
    private static String readDecrypted(String path) {
        File file = new File(path);
        byte[] infos = FileUtil.readBytes(file);
        if (infos == null) {
            return null;
        }
        String json = new String(infos);
        DesCipherHelper desHelper = new DesCipherHelper((byte) 0);
        try {
            json = desHelper.decrypt(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * org.json getters throw JSONException for a missing key or wrong type. The catch then returns
     * the record with whatever fields were set before the failure, so a missing "media" array
     * still leaves the report fields filled.
     */
    private static InspectReport parseRecord(String content) {
        InspectReport record;
        record = new InspectReport();
        JSONArray reportJsonArray;
        JSONArray mediaJsonArray;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
            reportJsonArray = jsonObject.getJSONArray("report");
            if (reportJsonArray != null && reportJsonArray.length() > 0) {
                JSONObject json = reportJsonArray.getJSONObject(0);
                record.setUniqueId(json.getString("uniqueid"));
                record.setReportId(json.getInt("reportid"));
                record.setContent(json.getString("content"));
                record.setTypeId(json.getInt("typeid"));
                record.setPersonName(json.getString("personname"));
                record.setCellPhone(json.getString("cellphone"));
                record.setLatitude(json.getDouble("latitude"));
                record.setLongitude(json.getDouble("lontitude"));

                // The "reporttime" value is stored through setRemark. Key names here, including
                // "lontitude", must match the stored files exactly.
                record.setRemark(json.getString("reporttime"));
                record.setIsFeedback(json.getInt("isfeedback"));
                record.setCheckOpinion(json.getString("checkopinion"));
                record.setCheckHumanId(json.getInt("checkhumanid"));
                record.setCheckTime(json.getString("checktime"));
                record.setFeedbackContent(json.getString("feedbackcontent"));
                record.setFeedbackHuman(json.getString("feedbackhuman"));
                record.setFeedbackTime(json.getString("feedbacktime"));
                record.setRecId(json.getInt("recid"));
                record.setStage(json.getInt("stage"));
                record.setNeedDelete(json.getInt("needDelete"));
                record.setMonth(json.getInt("month"));
                record.setStateId(json.getInt("stateid"));
                record.setDistrict(json.getString("district"));
                record.setStreet(json.getString("street"));
                record.setMediaPath(json.getString("mediaPath"));

                record.setTaskNum(json.getString("taskNum"));
                record.setAnjianAddr(json.getString("anjianAddr"));
                record.setRecTypeId(json.getString("recTypeID"));
                record.setMainTypeId(json.getString("mainTypeID"));
                record.setEventTypeId(json.getString("eventTypeID"));
                record.setSubTypeId(json.getString("subTypeID"));
                record.setDesc(json.getString("desc"));
                record.setVerifyId(json.getInt("verifyID"));
                record.setCertificateNo(json.getString("certificateNO"));
            }
            mediaJsonArray = jsonObject.getJSONArray("media");
            // The lists come from the record itself, so adding to them fills the returned report
            // directly.
            ArrayList imageList = record.getImageList();
            ArrayList audioList = record.getAudioList();
            ArrayList videoList = record.getVideoList();
            if (mediaJsonArray != null && mediaJsonArray.length() > 0) {
                for (int i = 0; i < mediaJsonArray.length(); i++) {
                    MultimediaInfo info = new MultimediaInfo();
                    JSONObject tempJson = mediaJsonArray.getJSONObject(i);
                    info.setOrder(tempJson.getInt("reportid"));
                    info.setIndex(tempJson.getInt("mediaid"));
                    info.setFileName(tempJson.getString("medianame"));
                    info.setMediaKind(tempJson.getInt("mediatype"));
                    info.setUrl(tempJson.getString("mediapath"));
                    info.setCount(tempJson.getInt("stage"));
                    // Keys such as "TotalParts", "UploadedParts" and "retries" feed setType,
                    // setState and setPriority respectively, so changing either side must keep
                    // this mapping.
                    info.setType(tempJson.getInt("TotalParts"));
                    info.setState(tempJson.getInt("UploadedParts"));
                    info.setPriority(tempJson.getInt("retries"));
                    String time = tempJson.getString("retryTime");
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    // A bad retryTime only leaves the created time unset. The media entry is still
                    // added.
                    try {
                        info.setCreatedTime(sdf.parse(time));
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }
                    // 0: image, 1: audio, 2: video
                    switch (tempJson.getInt("mediatype")) {
                        case 0:
                            imageList.add(info);
                            break;
                        case 1:
                            audioList.add(info);
                            break;
                        case 2:
                            videoList.add(info);
                            break;
                    }


                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
            return record;
        }
        return record;
    }

    /**
     * Running maximum over all stored reports, starting from 0, so an empty store or all-negative
     * IDs give 0. For IDs 3, 7, 5: max becomes 3, then 7, then 5 is below 7 so reportId is reset
     * to 7 and max stays 7.
     */
    public static int maxRecordValue() {
        int max = 0;
        ReportStore store = new ReportStore();
        List<InspectReport> ixinList = store.listByName(null);
        int reportId = 0;
        for (InspectReport ixin : ixinList) {
            reportId = ixin.getReportId();
            if (max > reportId) {
                reportId = max;
            }
            max = reportId;
        }
        return max;
    }


}
