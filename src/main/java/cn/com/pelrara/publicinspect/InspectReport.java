/*
 * Models one case report with its text fields, location, review and feedback fields, and three
 * attachment lists of MultimediaInfo for images, audio and video. parseMediaList fills those lists
 * from a comma-joined name string, choosing the list by file extension, and the counting methods
 * then walk the lists and the files their urls point to. saveReport is the persistence path. It
 * writes the report fields into one JSON object and calls fillMediaIndex to number the attachments
 * and stamp them with reportId. It then adds one JSON object per entry from getAllMedia, in the
 * same image, audio, video order. Finally it encrypts the text and writes it to a per-city file
 * named by uniqueId.
 */
package cn.com.pelrara.publicinspect;

import android.os.Environment;

import java.io.File;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

public class InspectReport implements Serializable
{
    int reportId;
    int typeId;
    String content;
    String personName;
    String cellPhone = "";
    int stateId;
    double latitude;
    double longitude;
    String remark;
    int rating;
    int isFeedback;
    String checkOpinion;
    int checkHumanId;
    String checkTime;
    String feedbackContent;
    String feedbackHuman;
    String feedbackTime;
    int recId;
    int seqNo;
    private String district;
    private String street;
    private String community;
    String mediaPath;
    private String taskNum;
    String anjianAddr;
    String certificateNo = "";
    String desc;
    private String recTypeId;
    private String eventTypeId;
    private String mainTypeId;
    private String subTypeId;
    String reportTag;
    private int verifyId;
    private ArrayList extraList = new ArrayList();
    /**
     * Stays -1 until a caller sets it; this class only stores and returns it.
     */
    private int syncStatus = -1;
    private String eventRemark; // 事件说明
    /**
     * The getters for this count and the two below return 0 for any negative stored value.
     */
    private int retryCount = 0; // 已经尝试的次数
    private int uploadedCount = 0; // 已成功的附件
    private int failedCount = 0; // 失败的附件

    /**
     * Filled by parseMediaList and read by the counting, indexing and saving methods; these raw
     * lists hold MultimediaInfo and are cast on every read.
     */
    private ArrayList imageList = new ArrayList();
    private ArrayList audioList = new ArrayList();
    private ArrayList videoList = new ArrayList();
    private int imageCount = 0;// 图片数
    private int audioCount = 0;// 录音数
    private int videoCount = 0;// 视频数
    private int delayCount = 0;
    private int uploadPending = 0;
    /**
     * saveReport overwrites this with the current month before writing it, so a value given to
     * setMonth does not survive a save.
     */
    private int month;
    private int needDelete = 0;

    private boolean saved = false;
    private boolean uploading = false;

    private int pageSize;
    private int stage;

    private int statusId;
    private String handleOpinion;
    private String handleResult;
    private String sourceName;
    private String sourceType;
    private String sourceCode;
    private double mapX;
    private double mapY;
    private String address;

    /**
     * Set at construction and used both for the uniqueId stamp below and for getEventTime;
     * setEventTime replaces it, but uniqueId keeps the construction-time stamp.
     */
    private Date createDate = new Date();
    private int mediaResendType = -1; // 仅补传多媒体：0 新上报方式，1 SG方式，其它整体重报
    private int reasonNumber; // 上报返回说明中最后一段的数值

    // 时间戳加四位随机数
    String uniqueId = new SimpleDateFormat("yyMMddHHmmss").format(createDate)
            + String.format("%04d", Integer.valueOf(new Random().nextInt(10000)));

    public final String getHandleResult()
    {
        return this.handleResult;
    }

    public final void setHandleResult(String handleResult)
    {
        this.handleResult = handleResult;
    }

    public final String getHandleOpinion()
    {
        return this.handleOpinion;
    }

    public final void setHandleOpinion(String handleOpinion)
    {
        this.handleOpinion = handleOpinion;
    }

    public final int getPageSize()
    {
        return this.pageSize;
    }

    public final void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public final int getStatusId()
    {
        return this.statusId;
    }

    public final void setStatusId(int statusId)
    {
        this.statusId = statusId;
    }

    public final String getSourceName()
    {
        return this.sourceName;
    }

    public final void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    public final String getSourceType()
    {
        return this.sourceType;
    }

    public final void setSourceType(String sourceType)
    {
        this.sourceType = sourceType;
    }

    public final void setSourceCode(String sourceCode)
    {
        this.sourceCode = sourceCode;
    }

    public final double getMapX()
    {
        return this.mapX;
    }

    public final void setMapX(double mapX)
    {
        this.mapX = mapX;
    }

    public final double getMapY()
    {
        return this.mapY;
    }

    public final void setMapY(double mapY)
    {
        this.mapY = mapY;
    }

    public final String getAddress()
    {
        return this.address;
    }

    public final void setAddress(String address)
    {
        this.address = address;
    }

    public final int getReportId()
    {
        return this.reportId;
    }

    public final void setReportId(int reportId)
    {
        this.reportId = reportId;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public final int getTypeId()
    {
        return this.typeId;
    }

    public final void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    public String getPersonName()
    {
        return personName;
    }

    public void setPersonName(String personName)
    {
        this.personName = personName;
    }

    public String getCellPhone()
    {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone)
    {
        this.cellPhone = cellPhone;
    }

    public final int getStateId()
    {
        return this.stateId;
    }

    public final void setStateId(int stateId)
    {
        this.stateId = stateId;
    }

    public final double getLatitude()
    {
        return this.latitude;
    }

    public final void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public final double getLongitude()
    {
        return this.longitude;
    }

    public final void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public final String getRemark()
    {
        return this.remark;
    }

    public final void setRemark(String remark)
    {
        this.remark = remark;
    }

    public final int getRating()
    {
        return this.rating;
    }

    public final void setRating(int rating)
    {
        this.rating = rating;
    }

    public final String getCheckOpinion()
    {
        return this.checkOpinion;
    }

    public final void setCheckOpinion(String checkOpinion)
    {
        this.checkOpinion = checkOpinion;
    }

    public final void setCheckHumanId(int checkHumanId)
    {
        this.checkHumanId = checkHumanId;
    }

    public final void setCheckTime(String checkTime)
    {
        this.checkTime = checkTime;
    }

    public final int getIsFeedback()
    {
        return this.isFeedback;
    }

    public final void setIsFeedback(int isFeedback)
    {
        this.isFeedback = isFeedback;
    }

    public final void setFeedbackContent(String feedbackContent)
    {
        this.feedbackContent = feedbackContent;
    }

    public final void setFeedbackHuman(String feedbackHuman)
    {
        this.feedbackHuman = feedbackHuman;
    }

    public final void setFeedbackTime(String feedbackTime)
    {
        this.feedbackTime = feedbackTime;
    }

    /**
     * uniqueId is 16 characters: the yyMMddHHmmss stamp of createDate followed by a random 0 to
     * 9999 padded to four digits, so a draw of 42 adds 0042. It also names the saved JSON file.
     */
    public final String getUniqueId()
    {
        return this.uniqueId;
    }

    public final void setUniqueId(String uniqueId)
    {
        this.uniqueId = uniqueId;
    }

    public final int getRecId()
    {
        return this.recId;
    }

    public final String getAnjianAddr()
    {
        return this.anjianAddr;
    }

    public final void setAnjianAddr(String anjianAddr)
    {
        this.anjianAddr = anjianAddr;
    }

    public String getReportTag()
    {
        return reportTag;
    }

    public void setReportTag(String reportTag)
    {
        this.reportTag = reportTag;
    }

    public final void setRecId(int recId)
    {
        this.recId = recId;
    }

    public int getRetryCount()
    {
        return retryCount < 0 ? 0 : retryCount;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public final int getUploadedCount()
    {
        return uploadedCount < 0 ? 0 : uploadedCount;
    }

    public final void setUploadedCount(int uploadedCount)
    {
        this.uploadedCount = uploadedCount;
    }

    public final int getFailedCount()
    {
        return this.failedCount < 0 ? 0 : failedCount;
    }

    public final void setFailedCount(int failedCount)
    {
        this.failedCount = failedCount;
    }

    /**
     * Returns the live list rather than a copy, so entries a caller adds here are counted, indexed
     * and saved with the report.
     */
    public ArrayList<MultimediaInfo> getImageList()
    {
        return imageList;
    }

    public ArrayList<MultimediaInfo> getAudioList()
    {
        return audioList;
    }

    public ArrayList<MultimediaInfo> getVideoList()
    {
        return videoList;
    }

    public final int getSyncStatus()
    {
        return this.syncStatus;
    }

    public final void setSyncStatus(int syncStatus)
    {
        this.syncStatus = syncStatus;
    }

    /**
     * @return the stage
     */
    public final int getStage()
    {
        return this.stage;
    }

    /**
     * @param stage
     *            the stage to set
     */
    public final void setStage(int stage)
    {
        this.stage = stage;
    }

    /**
     * Compares item with each entry's url and stops at the first match; an empty list gives false,
     * and item must not be null because equals is called on it.
     */
    public boolean containsImage(String item)
    {
        boolean contains = false;
        for (int index = 0; index < imageList.size(); index++)
        {
            if (item.equals(((MultimediaInfo)imageList.get(index)).getUrl()))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 判断语音文档列表中是否已存在
     *
     * @param item
     */
    public final boolean containsAudio(String item)
    {
        // Same url scan as containsImage, run over audioList.
        boolean contains = false;
        for (int index = 0; index < audioList.size(); index++)
        {
            if (item.equals(((MultimediaInfo)audioList.get(index)).getUrl()))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * 判断视频文档列表中是否已存在
     *
     * @param item
     */
    public final boolean containsVideo(String item)
    {
        // Same url scan as containsImage, run over videoList.
        boolean contains = false;
        for (int index = 0; index < videoList.size(); index++)
        {
            if (item.equals(((MultimediaInfo)videoList.get(index)).getUrl()))
            {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * @return the seqNo
     */
    public final int getSeqNo()
    {
        return this.seqNo;
    }

    /**
     * @param seqNo
     *            the seqNo to set
     */
    public final void setSeqNo(int seqNo)
    {
        this.seqNo = seqNo;
    }

    public final void setEventRemark(String eventRemark)
    {
        this.eventRemark = eventRemark;
    }

    /**
     * @param items 附件列表基于逗号的合成列表  *.amr,*.jpg,*.mp4
     */
    public final void parseMediaList(String items)
    {
        // A null string leaves the lists as they are; non-null input is appended, so parsing the
        // same string twice stores each file twice.
        if (items != null)
        {

            String[] mediaList = items.split(",");
            MultimediaInfo media;
            for (String item : mediaList)
            {

                // The extension is everything after the last dot, lowercased, and the name is
                // everything after the last slash, so photos/A.JPG gives fileType jpg and fileName
                // A.JPG. With no dot the whole item becomes fileType, which matches no branch
                // unless it equals a listed extension or ends in 3gp.
                String fileType = item.substring(item.lastIndexOf(".") + 1).toLowerCase();
                String fileName = item.substring(item.lastIndexOf("/") + 1);

                // Only images get a .thumb cache path; url keeps the full item under the cache
                // folder, while fileName drops its directories.
                if (fileType.equals("jpg") || fileType.equals("bmp") || fileType.equals("png"))
                {

                    media = new MultimediaInfo();
                    media.setMediaKind(0);
                    media.setUrl("sdcard/publicinspect/cache/" + item);
                    media.setLocalPath("product=11&reqType=downloadMedia&mediaName=" + item);
                    media.setCachePath("product=11&reqType=downloadMedia&mediaName=" + item + ".thumb");
                    media.setFileName(fileName);
                    imageList.add(media);
                }
                else if (fileType.equals("amr") || fileType.equals("mp3"))
                {
                    // Audio entries, amr or mp3, get media kind 1 and no thumbnail path.
                    media = new MultimediaInfo();
                    media.setMediaKind(1);
                    media.setUrl("sdcard/publicinspect/cache/" + item);
                    media.setLocalPath("product=11&reqType=downloadMedia&mediaName=" + item);
                    media.setFileName(fileName);
                    audioList.add(media);
                }
                else if (fileType.equals("mp4") || fileType.endsWith("3gp"))
                {
                    // Video accepts mp4 or any extension ending in 3gp and gets media kind 2; any
                    // other extension is dropped without an entry.
                    media = new MultimediaInfo();
                    media.setMediaKind(2);
                    media.setUrl("sdcard/publicinspect/cache/" + item);
                    media.setLocalPath("product=11&reqType=downloadMedia&mediaName=" + item);
                    media.setFileName(fileName);
                    videoList.add(media);
                }
            }
        }
    }

    public final int getImageCount()
    {
        return imageCount;
    }

    public final void setImageCount(int imageCount)
    {
        this.imageCount = imageCount;
    }

    public final int getAudioCount()
    {
        return audioCount;
    }

    public final void setAudioCount(int audioCount)
    {
        this.audioCount = audioCount;
    }

    public final int getVideoCount()
    {
        return videoCount;
    }

    public final int getMediaResendType()
    {
        return mediaResendType;
    }

    public final void setMediaResendType(int mediaResendType)
    {
        this.mediaResendType = mediaResendType;
    }

    public final void setReasonNumber(int reasonNumber)
    {
        this.reasonNumber = reasonNumber;
    }

    // 事件发生时间，即案件创建时间
    public final String getEventTime()
    {
        // Formats createDate, which is the construction time unless setEventTime parsed a new
        // value.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(createDate);
    }

    public final void setEventTime(String eventTime)
    {
        // Parsing with a ParsePosition returns null instead of throwing, so text that does not
        // match the pattern leaves createDate unchanged; text after a matching prefix is ignored.
        Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventTime, new java.text.ParsePosition(0));
        if (parsed != null)
            this.createDate = parsed;
    }

    public final void setVideoCount(int videoCount)
    {
        this.videoCount = videoCount;
    }

    public final void setDelayCount(int delayCount)
    {
        this.delayCount = delayCount;
    }

    public final void setUploadPending(int uploadPending)
    {
        this.uploadPending = uploadPending;
    }

    // 统计本地文件不存在的附件数
    public final int getPendingFileCount()
    {
        // Entries whose getCount() is 2 are skipped, and every other entry counts when no file
        // exists at its url. Only the video loop also skips media kind 100, so such an image or
        // audio entry with a missing file still counts. For example, three images where one has
        // count 2 and one has no file add 1.
        int count = 0;
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)imageList)
        {
            if (multimediaInfo.getCount() != 2)
            {
                File tmpfile = new File(multimediaInfo.getUrl());
                if (!tmpfile.exists())
                    count++;
            }
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)videoList)
        {
            if (multimediaInfo.getCount() != 2)
            {
                File tmpfile = new File(multimediaInfo.getUrl());
                if (!tmpfile.exists())
                {
                    if (multimediaInfo.getMediaKind() != 100)
                        count++;
                }
            }
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)audioList)
        {
            if (multimediaInfo.getCount() != 2)
            {
                File tmpfile = new File(multimediaInfo.getUrl());
                if (!tmpfile.exists())
                    count++;
            }
        }
        return count;
    }

    /**
     * 为临时文件建立索引
     */
    private void fillMediaIndex(int reportId)
    {
        // indexId runs across all three lists in image, audio, video order, starting at 1, so two
        // images, one audio and one video get 1, 2, 3 and 4. Videos of kind 100 take no number and
        // keep their old index and order. This order matches getAllMedia, so the saved mediaid
        // values rise through the media array.
        int indexId = 0;

        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)imageList)
        {
            indexId++;
            multimediaInfo.setIndex(indexId);
            multimediaInfo.setOrder(reportId);
            File file = new File(multimediaInfo.getUrl());
            // fileName is rebuilt from the last segment of the url and URL-encoded with the
            // platform default charset, so "a b.jpg" becomes a+b.jpg; because it starts from the
            // url each time, repeated saves do not encode twice.
            multimediaInfo.setFileName(URLEncoder.encode(file.getName()));
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)audioList)
        {
            indexId++;
            multimediaInfo.setIndex(indexId);
            multimediaInfo.setOrder(reportId);
            File file = new File(multimediaInfo.getUrl());
            multimediaInfo.setFileName(URLEncoder.encode(file.getName()));
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)videoList)
        {
            if (multimediaInfo.getMediaKind() != 100)
            {
                indexId++;
                multimediaInfo.setIndex(indexId);
                multimediaInfo.setOrder(reportId);
                File file = new File(multimediaInfo.getUrl());
                multimediaInfo.setFileName(URLEncoder.encode(file.getName()));
            }
        }
    }

    public final int getUnfinishedCount()
    {
        // Counts every entry in all three lists whose media kind is not 100, without looking at
        // files; empty lists give 0.
        int total = 0;
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)imageList)
        {
            if (multimediaInfo.getMediaKind() != 100)
                total++;
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)videoList)
        {
            if (multimediaInfo.getMediaKind() != 100)
                total++;
        }
        for (MultimediaInfo multimediaInfo : (ArrayList<MultimediaInfo>)audioList)
        {
            if (multimediaInfo.getMediaKind() != 100)
                total++;
        }
        return total;
    }

    /**
     * 统计提交字节数
     */
    public String getMediaSizeText()
    {
        // Sums the sizes of existing, non-directory files behind entries whose media kind is not
        // 100; entries with missing files add nothing.
        int mediaBytes = 0;
        long length = 0;
        for (MultimediaInfo media : (ArrayList<MultimediaInfo>)imageList)
        {
            if (media.getMediaKind() != 100)
            {
                File file = new File(media.getUrl());
                if (file.exists() && !file.isDirectory())
                {
                    length = file.length();
                    mediaBytes += length;
                }
            }
        }

        for (MultimediaInfo videoInfo : (ArrayList<MultimediaInfo>)videoList)
        {
            if (videoInfo.getMediaKind() != 100)
            {
                File file = new File(videoInfo.getUrl());
                if (file.exists() && !file.isDirectory())
                {
                    length = file.length();
                    mediaBytes += length;
                }
            }
        }
        for (MultimediaInfo media : (ArrayList<MultimediaInfo>)audioList)
        {
            if (media.getMediaKind() != 100)
            {
                File file = new File(media.getUrl());
                if (file.exists() && !file.isDirectory())
                {
                    length = file.length();
                    mediaBytes += length;
                }
            }
        }
        // A fixed 410 is added before formatting, so empty lists report 410B.
        mediaBytes = mediaBytes + 410;
        // Integer division truncates: 1,500 bytes plus 410 is 1,910, which prints as 1KB, and
        // 2,000,000 plus 410 prints as 1MB.
        if (mediaBytes >= 1048576)
        {
            return mediaBytes / 1048576 + "MB";
        }
        else if (mediaBytes >= 1024)
        {
            return mediaBytes / 1024 + "KB";
        }
        else
        {
            return mediaBytes + "B";
        }
    }

    /**
     * @return the saved
     */
    public final boolean isSaved()
    {
        return this.saved;
    }

    /**
     * @param saved
     *            the saved to set
     */
    public final void setSaved(boolean saved)
    {
        this.saved = saved;
    }

    /**
     * @return the uploading
     */
    public final boolean isUploading()
    {
        return this.uploading;
    }

    /**
     * @param uploading
     *            the uploading to set
     */
    public final void setUploading(boolean uploading)
    {
        this.uploading = uploading;
    }

    public final boolean saveReport()
    {
        // This formatter stamps reporttime, lastupdatetime and each media line's createtime and
        // retryTime with the current time, not with createDate.
        SimpleDateFormat format = new SimpleDateFormat(DateFormats.DATA_FORMAT_YMDHM_EN.toString());

        // 构造数据对象 开始
        JSONObject json = new JSONObject();
        JSONArray arry = new JSONArray();
        JSONObject jsonReportLine = new JSONObject();

        try
        {
            // Null strings are written as empty strings, so every key is present; a JSONException
            // in this block returns false before anything touches the disk.
            jsonReportLine.put("uniqueid", uniqueId);
            jsonReportLine.put("reportid", reportId);
            jsonReportLine.put("typeid", typeId);
            jsonReportLine.put("stateid", stateId);
            jsonReportLine.put("content", content == null ? "" : content);
            jsonReportLine.put("personname", personName == null ? "" : personName);
            jsonReportLine.put("cellphone", cellPhone == null ? "" : cellPhone);
            jsonReportLine.put("latitude", latitude);
            jsonReportLine.put("lontitude", longitude);
            jsonReportLine.put("reporttime", format.format(new Date()));
            jsonReportLine.put("rating", rating);
            jsonReportLine.put("isfeedback", isFeedback);
            jsonReportLine.put("checkopinion", checkOpinion == null ? "" : checkOpinion);
            jsonReportLine.put("checkhumanid", checkHumanId);
            jsonReportLine.put("checktime", checkTime == null ? "" : checkTime);
            jsonReportLine.put("feedbackcontent", feedbackContent == null ? "" : feedbackContent);
            jsonReportLine.put("feedbackhuman", feedbackHuman == null ? "" : feedbackHuman);
            jsonReportLine.put("feedbacktime", feedbackTime == null ? "" : feedbackTime);
            jsonReportLine.put("recid", recId);
            jsonReportLine.put("lastupdatetime", format.format(new Date()));
            jsonReportLine.put("stage", stage);

            // Date.getMonth is zero-based, so adding 1 stores 1 to 12 in the month field as a side
            // effect of saving.
            month = new Date().getMonth() + 1;

            jsonReportLine.put("month", month);
            jsonReportLine.put("needDelete", needDelete);
            jsonReportLine.put("district", district == null ? "" : district);
            jsonReportLine.put("street", street == null ? "" : street);
            jsonReportLine.put("community", community == null ? "" : community);
            jsonReportLine.put("mediaPath", mediaPath == null ? "" : mediaPath);
            jsonReportLine.put("taskNum", taskNum == null ? "" : taskNum);
            jsonReportLine.put("anjianAddr", anjianAddr == null ? "" : anjianAddr);
            jsonReportLine.put("desc", desc == null ? "" : desc);
            jsonReportLine.put("recTypeID", recTypeId == null ? "" : recTypeId);
            jsonReportLine.put("eventTypeID", eventTypeId == null ? "" : eventTypeId);
            jsonReportLine.put("mainTypeID", mainTypeId == null ? "" : mainTypeId);
            jsonReportLine.put("subTypeID", subTypeId == null ? "" : subTypeId);
            jsonReportLine.put("verifyID", verifyId);
            jsonReportLine.put("certificateNO", certificateNo == null ? "" : certificateNo);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            return false;
        }
        arry.put(jsonReportLine);

        // 以下是为每条媒体信息构造单独对象
        int reportId = this.reportId;
        String reportUniqueId = this.uniqueId;

        // Must run before the media lines are built, because it sets the index, order and encoded
        // fileName that they copy; it changes the MultimediaInfo objects held in the report's own
        // lists.
        this.fillMediaIndex(reportId);

        JSONArray arrayMedia = new JSONArray();
        List allMedia = this.getAllMedia();
        if (allMedia != null && allMedia.size() > 0)
        {
            for (Object multimediaInfo : allMedia)
            {
                JSONObject jsonMediaLine = new JSONObject();
                // A JSONException on one media line is only printed; the partly filled object is
                // still added to the array.
                try
                {
                    jsonMediaLine.put("uniqueid", this.uniqueId);
                    // getOrder returns the reportId that fillMediaIndex has just stamped on the
                    // entry.
                    jsonMediaLine.put("reportid", ((MultimediaInfo)multimediaInfo).getOrder());
                    jsonMediaLine.put("stage", ((MultimediaInfo)multimediaInfo).getCount());
                    jsonMediaLine.put("mediaid", ((MultimediaInfo)multimediaInfo).getIndex());
                    jsonMediaLine.put("medianame", ((MultimediaInfo)multimediaInfo).getFileName());
                    jsonMediaLine.put("mediatype", ((MultimediaInfo)multimediaInfo).getMediaKind());
                    jsonMediaLine.put("mediapath", ((MultimediaInfo)multimediaInfo).getUrl());
                    jsonMediaLine.put("createtime", format.format(new Date()));
                    // The part and retry counters are taken from MultimediaInfo's type, state and
                    // priority fields.
                    jsonMediaLine.put("TotalParts", ((MultimediaInfo)multimediaInfo).getType());
                    jsonMediaLine.put("UploadedParts", ((MultimediaInfo)multimediaInfo).getState());
                    jsonMediaLine.put("stage", ((MultimediaInfo)multimediaInfo).getCount());
                    jsonMediaLine.put("retries", ((MultimediaInfo)multimediaInfo).getPriority());
                    jsonMediaLine.put("retryTime", format.format(new Date()));
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                arrayMedia.put(jsonMediaLine);
            }
        }

        try
        {
            // The final shape is {report: [one object], media: [one object per attachment]}.
            json.put("report", arry);
            json.put("media", arrayMedia);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }

        // Unless external storage is mounted, nothing is written and false is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            // The path is AppPath.FILE_REPORT, then the city code, a separator and uniqueId.json.
            // Both directory levels are created if absent, and any earlier file with that name is
            // deleted first, so a re-save replaces it.
            String reportFile = AppPath.FILE_REPORT + AppConfig.getCityCode() + File.separator + this.uniqueId
                    + ".json";

            File reportDirFile = new File(AppPath.FILE_REPORT.toString());
            File cityDirFile = new File((AppPath.FILE_REPORT + AppConfig.getCityCode()).toString());

            if (!reportDirFile.exists())
            {
                reportDirFile.mkdir();
            }
            if (!cityDirFile.exists())
            {
                cityDirFile.mkdir();
            }

            File file = new File(reportFile);
            if (file.exists())
            {
                file.delete();
            }
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            // JSONObject escapes slashes as \/; this regex turns each one back into a plain slash
            // before encryption, so stored paths read as written.
            String strJson = json.toString().replaceAll("\\\\/", "/");
            DesCipherHelper des = new DesCipherHelper((byte) 0);
            try
            {
                strJson = des.encrypt(strJson);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            FileUtil.write(strJson.getBytes(), reportFile);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 获取全部多媒体信息
     */
    public final ArrayList getAllMedia()
    {
        // Returns a new list, so adding or removing items in it leaves the report's lists
        // unchanged, though the MultimediaInfo objects are shared. Images and audio are copied
        // whole; only videos with media kind 100 are left out.
        ArrayList mediaList = new ArrayList();
        if (imageList != null && imageList.size() > 0)
            mediaList.addAll(imageList);
        if (audioList != null && audioList.size() > 0)
            mediaList.addAll(audioList);
        if (videoList != null && videoList.size() > 0)
        {
            for (MultimediaInfo media : (ArrayList<MultimediaInfo>)videoList)
            {
                if (media.getMediaKind() != 100)
                {
                    mediaList.add(media);
                }
            }
        }
        return mediaList;
    }

    /**
     * @return the needDelete
     */
    public final int getNeedDelete()
    {
        return this.needDelete;
    }

    /**
     * @param needDelete
     *            the needDelete to set
     */
    public final void setNeedDelete(int needDelete)
    {
        this.needDelete = needDelete;
    }

    /**
     * @param month
     *            the month to set
     */
    public final void setMonth(int month)
    {
        this.month = month;
    }

    /**
     * @return the district
     */
    public final String getDistrict()
    {
        return this.district;
    }

    /**
     * @param district
     *            the district to set
     */
    public final void setDistrict(String district)
    {
        this.district = district;
    }

    /**
     * @return the street
     */
    public final String getStreet()
    {
        return this.street;
    }

    /**
     * @param street
     *            the street to set
     */
    public final void setStreet(String street)
    {
        this.street = street;
    }

    /**
     * @return the community
     */
    public String getCommunity()
    {
        return this.community;
    }

    /**
     * @param community
     *            the community to set
     */
    public void setCommunity(String community)
    {
        this.community = community;
    }

    public final String getMainTypeId()
    {
        return this.mainTypeId;
    }

    public final void setMainTypeId(String mainTypeId)
    {
        this.mainTypeId = mainTypeId;
    }

    public final String getSubTypeId()
    {
        return this.subTypeId;
    }

    public final void setSubTypeId(String subTypeId)
    {
        this.subTypeId = subTypeId;
    }

    public final String getEventTypeId()
    {
        return this.eventTypeId;
    }

    public final void setEventTypeId(String eventTypeId)
    {
        this.eventTypeId = eventTypeId;
    }

    public final String getRecTypeId()
    {
        return this.recTypeId;
    }

    public final void setRecTypeId(String recTypeId)
    {
        this.recTypeId = recTypeId;
    }

    /**
     * @return the desc
     */
    public final String getDesc()
    {
        return this.desc;
    }

    /**
     * @param desc
     *            the desc to set
     */
    public final void setDesc(String desc)
    {
        this.desc = desc;
    }

    /**
     * @return the verifyId
     */
    public final int getVerifyId()
    {
        return this.verifyId;
    }

    /**
     * @param verifyId
     *            the verifyId to set
     */
    public final void setVerifyId(int verifyId)
    {
        this.verifyId = verifyId;
    }

    public final void setMediaPath(String mediaPath)
    {
        this.mediaPath = mediaPath;
    }

    public final String getMediaPath()
    {
        return mediaPath;
    }

    /**
     * @return the taskNum
     */
    public final String getTaskNum()
    {
        return this.taskNum;
    }

    /**
     * @param taskNum
     *            the taskNum to set
     */
    public final void setTaskNum(String taskNum)
    {
        this.taskNum = taskNum;
    }

    /**
     * @return the certificateNo
     */
    public final String getCertificateNo()
    {
        return this.certificateNo;
    }

    /**
     * @param certificateNo
     *            the certificateNo to set
     */
    public final void setCertificateNo(String certificateNo)
    {
        this.certificateNo = certificateNo;
    }

}
