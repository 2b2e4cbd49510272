/*
 * Holds one citizen report together with its photo, sound and video attachments, and persists it
 * to a per-city JSON file. setMediaPath turns a comma-separated list of server paths into
 * MultimediaBO entries, sorted into the three lists by file suffix. The counting methods walk
 * those lists to count attachments, count missing local files, total the file sizes, and decide
 * whether everything has been uploaded. saveRecord first calls saveOrUpdateMultimedias to number
 * and link every attachment, then serializes the report and its attachments. It passes the text
 * through the DES helper and writes it to a file named after uniqueID.
 */
package cn.com.pelrara.publicinspect.data;

import android.os.Environment;

import cn.com.pelrara.publicinspect.multimedia.MultimediaBO;
import cn.com.pelrara.publicinspect.util.DES;
import cn.com.pelrara.publicinspect.util.FileUtil;
import cn.com.pelrara.publicinspect.util.config.SysConfig;
import cn.com.pelrara.publicinspect.util.constance.Directory;
import cn.com.pelrara.publicinspect.util.constance.Format;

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

/**
 * Function:
 *  上报事件的业务对象类，主要存储上报信息相应的各个属性，包括问政的回复内容，任务当前所属的阶段及所属关联的资源文件列表。
 */

public class PublicReportBO implements Serializable{
	
	/**
	 * Fixed serialization version: changing it makes Java serialization reject instances that were
	 * written with the old value.
	 */
	private static final long serialVersionUID = 8318862555587106655L;
	
	private static final String TAG = "[PublicReportBO]";
	/**
	 * 投诉类型ID
	 */
	public static final int SUGGEST_TYPEID = 2;//投诉
	/**
	 * 投诉类型名
	 */
	public static final String SUGGEST_TYPE_NAME = "投诉";
	/**
	 * 上报类型ID
	 */
	public static final int REPORT_TYPEID = 1;//上报
	/**
	 * 上报类型名
	 */
	public static final String REPORT_TYPE_NAME = "上报";
	/**
	 * 咨询类型ID
	 */
	public static final int ADVICE_TYPEID = 3;//咨询
	/**
	 * 咨询类型名
	 */
	public static final String ADVICE_TYPE_NAME = "咨询";
	
	/**
	 * 监督类型ID
	 */
	public static final int CHECK_TYPEID = 4;
	
	/**
	 * Type ID 0, outside the concrete type IDs 1 to 4 declared above.
	 */
	public static final int ALL_TYPEID = 0;//全部
	/**
	 * 处理中状态ID
	 */
	public static final int HANDLING_STATEID = 2;//处理中
	/**
	 * 处理中状态名
	 */
	public static final String HANDLING_STATE_NAME = "处理中";
	/**
	 * 已处理状态ID
	 */
	public static final int SOLVED_STATEID = 3;//已处理
	/**
	 * 已处理状态名
	 */
	public static final String SOLVED_STATE_NAME = "已处理";
	
	/**
	 * 待处理状态ID
	 */
	public static final int SUSPENDING_STATEID = 4;//待处理
	/**
	 * 待处理状态名
	 */
	public static final String SUSPENDING_STATE_NAME = "待处理";
	
	/**
	 * 不需处理状态ID
	 */
	public static final int DONOTHING_STATEID = 9;//不需处理
	/**
	 * 不需处理状态名
	 */
	public static final String DONOTHING_STATE_NAME = "不需处理";
	
	/**
	 * 提交失败状态名
	 */
	public static final String FAILED_STATE_NAME = "提交失败";
	
	/**
	 * 是否回访状态ID(0否，1是)
	 */
	public static final int FEEDBACK_NO = 0;
	/**
	 * FEEDBACK_NO and FEEDBACK_YES are the two values held in isFeedback and saved under the
	 * "isfeedback" key.
	 */
	public static final int FEEDBACK_YES = 1;
	
	/**
	 * 各阶段标识符：0新上报，1重新上报，2成功上报，10上报失败
	 */
	/**
	 * 上报阶段：0新上报
	 */
	public static final int STAGE_NEW = 0;
	/**
	 * 上报阶段：1重新上报
	 */
	public static final int STAGE_PRE_UPLOAD = 1;
	/**
	 * 上报阶段：2成功上报
	 */
	public static final int STAGE_UPLOADED = 2;
	/**
	 * 上报阶段：10上报失败
	 */
	public static final int STAGE_ERROR = 10;
	
	/**
	 * Relative cache root with no leading slash; setMediaPath prefixes local file paths with this
	 * same literal text.
	 */
	public static final String MEDIA_PATH = "sdcard/publicinspect/cache/";
    public static final String THUMB_SUFFIX = ".thumb";
	/**
	 * A request query string rather than a full URL; setMediaPath appends the server-relative
	 * media path to it to build both the file and thumbnail request paths.
	 */
	public static final String HTTP_PREFIX = "product=500&reqType=downloadMedia&mediaName=";
	
	/**
	 * Built in the constructors as 12 time digits (yyMMddHHmmss) followed by a zero-padded 4-digit
	 * random number, and used by saveRecord as the JSON file name.
	 */
	String uniqueID;
	int reportID;									// 任务ID
	String content;									// 信息描述
	int typeID;										// 任务类型（1上报，2投诉，3咨询）
	String personName;								// 上报人姓名
	/**
	 * These two default to "" rather than null, though saveRecord still maps a null value to "" if
	 * a setter stores one.
	 */
	String cellPhone = "";							// 手机号码
	String certificateNO = "";						// 证件号码
	/**
	 * Takes the *_STATEID constants above, which include 4 and 9 as well as 2 and 3.
	 */
	int stateID;									// 任务状态（2处理中，3已处理）
	double latitude;								// 纬度
	double longitude;								// 经度
	String reportTime;								// 任务上报时间
	String checkOpinion;							// 处理人回复意见
	int checkHumanID;								// 处理人ID
	String checkTime;								// 处理时间
	String feedbackContent; 						// 反馈内容
	String feedbackHuman; 							// 反馈人
	String feedbackTime; 							// 反馈时间
	/**
	 * Holds FEEDBACK_NO or FEEDBACK_YES.
	 */
	int isFeedback; 								// 是否已反馈满意度：0否，1是
	int recID;										// 服务端记录ID
	/**
	 * saveRecord stamps the current time under "lastupdatetime" instead of writing this field, and
	 * does not update this field.
	 */
	private String lastUpdateTime;						// 最后更新时间
	/**
	 * Only setMediaPathStr stores this raw string; setMediaPath parses its argument into the media
	 * lists and leaves this field untouched.
	 */
	String mediaPath;							    // 已上传资源路径
	String anJianName;								// 案件名称
	String anjianAddr;								// 案件地址
	/**
	 * None of the three lists is reassigned anywhere, so they are never null, even though several
	 * methods check for null before using them.
	 */
	private ArrayList<MultimediaBO> photoList = new ArrayList<MultimediaBO>();
	private ArrayList<MultimediaBO> soundList = new ArrayList<MultimediaBO>();
	private ArrayList<MultimediaBO> videoList = new ArrayList<MultimediaBO>();
	
	private ArrayList<MultimediaBO> allMediaList = new ArrayList<MultimediaBO>();
	/**
	 * Holds one of the STAGE_* constants; reportSuccess returns true only when this equals
	 * STAGE_UPLOADED.
	 */
	private int stage;
	
	int index;
	
	/**
	 * The getters for these three counters clamp negative stored values to 0.
	 */
	private int photoAddListCount = 0;
	private int soundAddListCount = 0;
	private int videoAddListCount = 0;
	private int totalNum = 0;
	private int totalBackNum = 0;
	private int reportNum = 0;
	private int suggestNum = 0;
	private int adviceNum = 0;
	private boolean failed = false;
	private boolean isSending = false;
	/**
	 * Stored as set and written under "needDelete" by saveRecord.
	 */
	private int needDelete = 0;
	/**
	 * Overwritten by every saveRecord call with the current month in the range 1 to 12.
	 */
	private int month = 0;
	private String district;   
	private String street;  
	private String eventTypeID; 
	private String mainTypeID; 
	private String subTypeID;
	private String desc;
	private int verifyID = 0;
	/**
	 * Initialized before the constructor body runs, so the uniqueID timestamp is exactly this
	 * object's creation time.
	 */
	private Date createTime = new Date();
	private String taskNum;
	private String lastStage;
	
	public PublicReportBO()
	{
		// nextInt(10000) yields 0 to 9999 and %04d pads it, so 7 becomes "0007" and the ID is
		// always 16 digits; two objects built in the same second differ only by this random part.
		uniqueID = new SimpleDateFormat("yyMMddHHmmss").format(createTime) + String.format("%04d", new Random().nextInt(10000));
	}
	
	public PublicReportBO(boolean needUniqueId)
	{
		// With false, uniqueID stays null until setUniqueID is called, and saveRecord would then
		// use that null in the file name and JSON.
		if(needUniqueId)
		{
			uniqueID = new SimpleDateFormat("yyMMddHHmmss").format(createTime) + String.format("%04d", new Random().nextInt(10000));
 		}
	}
	/**
	 * 判断mediaList中是否已经存在这个路径为file的文件的MultimediaBO对象,防止重复添加
	 */
	public boolean isPhotoInList(String file)
	{
		// Compares against getFile(), the local path that setMediaPath builds with the cache
		// prefix, so a bare server path will not match; a null argument throws
		// NullPointerException.
		boolean exist = false;
		for(int i = 0; i < photoList.size(); i++)
		{
			if(file.equals(photoList.get(i).getFile()))
			{
				exist = true;
				break;
			}	
		}
		return exist;
	}
	/**
	 * Same linear search as isPhotoInList, over soundList.
	 */
	public boolean isSoundInList(String file)
	{
		boolean exist = false;
		for(int i = 0; i < soundList.size(); i++)
		{
			if(file.equals(soundList.get(i).getFile()))
			{
				exist = true;
				break;
			}	
		}
		return exist;
	}
	/**
	 * Same linear search as isPhotoInList, over videoList.
	 */
	public boolean isVideoInList(String file)
	{
		boolean exist = false;
		for(int i = 0; i < videoList.size(); i++)
		{
			if(file.equals(videoList.get(i).getFile()))
			{
				exist = true;
				break;
			}	
		}
		return exist;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getReportID() {
		return reportID;
	}

	public void setReportID(int reportID) {
		this.reportID = reportID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getTypeID() {
		return typeID;
	}

	public void setTypeID(int typeID) {
		this.typeID = typeID;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	public void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public int getStateID() {
		return stateID;
	}

	public void setStateID(int stateID) {
		this.stateID = stateID;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getCheckOpinion() {
		return checkOpinion;
	}

	public void setCheckOpinion(String checkOpinion) {
		this.checkOpinion = checkOpinion;
	}

	public int getCheckHumanID() {
		return checkHumanID;
	}

	public void setCheckHumanID(int checkHumanID) {
		this.checkHumanID = checkHumanID;
	}

	public String getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public int getIsFeedback() {
		return isFeedback;
	}

	public void setIsFeedback(int isFeedback) {
		this.isFeedback = isFeedback;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	/**
	 * Despite the name, this returns the feedbackHuman string, the same value saveRecord writes
	 * under "feedbackhuman".
	 */
	public String getFeedbackHumanID() {
		return feedbackHuman;
	}

	public void setFeedbackHumanID(String feedbackHuman) {
		this.feedbackHuman = feedbackHuman;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(String feedbackTime) {
		this.feedbackTime = feedbackTime;
	}
	
	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public int getRecID() {
		return recID;
	}

	public String getAnJianName() {
		return anJianName;
	}

	public void setAnJianName(String anJianName) {
		this.anJianName = anJianName;
	}

	public String getAnjianAddr() {
		return anjianAddr;
	}

	public void setAnjianAddr(String anjianAddr) {
		this.anjianAddr = anjianAddr;
	}

	public void setRecID(int recID) {
		this.recID = recID;
	}

	public ArrayList<MultimediaBO> getPhotoList() {
		return photoList;
	}
	public ArrayList<MultimediaBO> getSoundList() {
		return soundList;
	}
	public ArrayList<MultimediaBO> getVideoList() {
		return videoList;
	}
	
	public int getStage() {
		return stage;
	}
	public void setStage(int stage) {
		this.stage = stage;
	}
	
	/**
	 * Negative stored values read back as 0; the same clamp is used for the sound and video
	 * counters.
	 */
	public int getPhotoAddListCount() {
		return (photoAddListCount < 0)? 0:photoAddListCount;
	}

	public void setPhotoAddListCount(int photoAddListCount) {
		this.photoAddListCount = photoAddListCount;
	}

	public int getSoundAddListCount() {
		return (soundAddListCount < 0)? 0:soundAddListCount;
	}

	public void setSoundAddListCount(int soundAddListCount) {
		this.soundAddListCount = soundAddListCount;
	}

	public int getVideoAddListCount() {
		return (videoAddListCount < 0)? 0:videoAddListCount;
	}

	public void setVideoAddListCount(int videoAddListCount) {
		this.videoAddListCount = videoAddListCount;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	/**
	 * Appends entries without using the isXInList checks, so calling this twice with the same
	 * string lists each file twice; a null path adds nothing.
	 */
	public void setMediaPath(String path) {
		if(path != null)
		{			
			String jpg = "jpg";
			String bmp = "bmp";
			String png = "png";
			String amr = "amr";
			String mp3 = "mp3";
			String mp4 = "mp4";
			String _3gp = "3gp";
			// An empty string splits into one empty entry, which matches no suffix and adds
			// nothing.
			String[] pathList = path.split(",");
			
			for(String filepath : pathList)
			{
				// The suffix is the text after the last dot, matched case-sensitively: "jpg" and
				// "JPG" are accepted, but "PNG" or "Mp3" match no branch and are skipped.
				int dotIndex = filepath.lastIndexOf(".");
				String suffix = filepath.substring(dotIndex + 1);
				// For "a/b/x.jpg" the media name is "x.jpg", the local file is
				// "sdcard/publicinspect/cache/a/b/x.jpg", and the HTTP path is HTTP_PREFIX +
				// "a/b/x.jpg".
				String mediaName = filepath.substring(filepath.lastIndexOf("/") + 1);
				if(suffix.equals(jpg)||suffix.equals(bmp)||suffix.equals(png)||suffix.equals(jpg.toUpperCase()))
				{/*处理图片*/
					MultimediaBO multimedia = new MultimediaBO();
					// Photos get type 0 here, sounds 1 and videos 2.
					multimedia.setType(0);
					String fileName = "sdcard/publicinspect/cache/" + filepath;
					multimedia.setFile(fileName);
					String httpPath = PublicReportBO.HTTP_PREFIX + filepath;
					multimedia.setHttpPath(httpPath);
					// A photo entry must contain a '/', because with temp = -1 the call
					// substring(0, -1) throws StringIndexOutOfBoundsException.
					int temp = filepath.lastIndexOf("/");
					// Tracing "a/b/x.jpg": temp = 3, so the result is "a/b" + "/Thumbnail_2/" +
					// "/x.jpg", which is "a/b/Thumbnail_2//x.jpg", because the kept tail begins
					// with the slash.
					String thumbName = filepath.substring(0, temp)+"/Thumbnail_2/"+(filepath.substring(temp, filepath.length()));//240*320的缩略图path
					String thumbHttpPath = PublicReportBO.HTTP_PREFIX + thumbName;
					multimedia.setHttpThumbPath(thumbHttpPath);
					multimedia.setMediaName(mediaName);
					photoList.add(multimedia);
				}
				else if(suffix.equals(amr)||suffix.equals(mp3))
				{/*处理音频*/
					// Sound entries get no thumbnail path; only photos set one.
					MultimediaBO multimedia = new MultimediaBO();
					multimedia.setType(1);
					String fileName = "sdcard/publicinspect/cache/" + filepath;
					multimedia.setFile(fileName);
					String httpPath = PublicReportBO.HTTP_PREFIX + filepath;
					multimedia.setHttpPath(httpPath);
					multimedia.setMediaName(mediaName);
					soundList.add(multimedia);
				}
				else if(suffix.equals(mp4)||suffix.endsWith(_3gp))
				{/*处理视频*/
					// The 3gp test uses endsWith rather than equals, so any suffix ending in "3gp"
					// is treated as video.
					MultimediaBO multimedia = new MultimediaBO();
					multimedia.setType(2);
					String fileName = "sdcard/publicinspect/cache/" + filepath;
					multimedia.setFile(fileName);
					String httpPath = PublicReportBO.HTTP_PREFIX + filepath;
					multimedia.setHttpPath(httpPath);
					multimedia.setMediaName(mediaName);
					videoList.add(multimedia);
				}
			}
		}
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getTotalBackNum() {
		return totalBackNum;
	}

	public void setTotalBackNum(int totalBackNum) {
		this.totalBackNum = totalBackNum;
	}

	public int getReportNum() {
		return reportNum;
	}

	public void setReportNum(int reportNum) {
		this.reportNum = reportNum;
	}

	public int getSuggestNum() {
		return suggestNum;
	}

	public void setSuggestNum(int suggestNum) {
		this.suggestNum = suggestNum;
	}

	public int getAdviceNum() {
		return adviceNum;
	}

	public void setAdviceNum(int adviceNum) {
		this.adviceNum = adviceNum;
	}
	
	/**
	 * Function:
	 *  通过任务中的资源文件列表，获取丢失的资源文件个数，从而方便给界面提供丢失信息
	 * @return 任务中丢失(即本地不存在)的资源个数
	 */
	public int getMissMediaCount(){
		// Counts only entries whose stage is not 2, and checks whether the local file path exists;
		// videos of type 100 are skipped, but photos and sounds are checked whatever their type.
		int lostCnt = 0;
		if(photoList != null){
			for(MultimediaBO m : photoList){
				if(m.getStage() != 2){
					File f = new File(m.getFile());
					if(!f.exists()){
						lostCnt ++;
					}
				}
			}
		}
		if(videoList != null){
			for(MultimediaBO m : videoList){
				if(m.getStage() != 2){
					if(m.getType() == 100){
						continue;
					}
					File f = new File(m.getFile());
					if(!f.exists()){
						lostCnt ++;
					}
				}
			}
		}
		if(soundList != null){
			for(MultimediaBO m : soundList){
				if(m.getStage() != 2){
					File f = new File(m.getFile());
					if(!f.exists()){
						lostCnt ++;
					}
				}
			}
		}
		return lostCnt;
	}
	
	/**
	 * Function:
	 * 	为每个资源设置与该任务的联系(即所属任务)
	 * @param reportID		任务ID
	 * @param uniqueID		任务唯一标识
	 */
	public void saveOrUpdateMultimedias(int reportID, String uniqueID)
	{
		// One counter runs across all three lists, so 2 photos, 1 sound and 1 video get media IDs
		// 1, 2, 3 and 4; videos of type 100 keep whatever ID they had and do not consume a number.
		int startIndex = 0;	
		if(photoList != null)
		{
			for(MultimediaBO photoBO : photoList)
			{
				photoBO.setMediaID(++startIndex);
				photoBO.setReportID(reportID);
				File file = new File(photoBO.getFile());
				String fileName = file.getName();
				// The name is always rebuilt from the local file's name and URL-encoded, e.g. "a
				// b.jpg" becomes "a+b.jpg", so repeated calls give the same result instead of
				// encoding twice.
				String encodeFileName = URLEncoder.encode(fileName);
				photoBO.setMediaName(encodeFileName);
			}
		}
		if(soundList != null)
		{
			for(MultimediaBO soundBO : soundList)
			{
				soundBO.setMediaID(++startIndex);
				soundBO.setReportID(reportID);
				File file = new File(soundBO.getFile());
				String fileName = file.getName();
				String encodeFileName = URLEncoder.encode(fileName);
				soundBO.setMediaName(encodeFileName);
			}
		}
		if(videoList != null)
		{
			for(MultimediaBO videoBO : videoList)
			{
				if(videoBO.getType() != 100)
				{
					videoBO.setMediaID(++startIndex);
					videoBO.setReportID(reportID);
					File file = new File(videoBO.getFile());
					String fileName = file.getName();
					String encodeFileName = URLEncoder.encode(fileName);
					videoBO.setMediaName(encodeFileName);
				}
			}
		}
	}
	
	/**
	 * 获取当前任务中资源个数
	 * @return
	 */
	public int getMediaNum(){
		// Skips type-100 entries in every list, whereas getAllMediaList filters only videos, so
		// the two counts can differ.
		int cnt = 0;
		if(photoList != null){
			for(MultimediaBO photoBO : photoList)
			{
				if(photoBO.getType() != 100)
				{
					cnt ++;
				}
			}
		}
		if(videoList != null){
			for(MultimediaBO videoBO : videoList)
			{
				if(videoBO.getType() != 100)
				{
					cnt ++;
				}
			}
		}
		if(soundList != null){
			for(MultimediaBO soundBO : soundList)
			{
				if(soundBO.getType() != 100)
				{
					cnt ++;
				}
			}
		}
		return cnt;
	}
	
	/**
	 * 计算当前任务待上传资源总大小
	 * @return
	 */
	public String getMediaSize(){
		// Sums the lengths of existing, non-directory files for non-type-100 entries; missing
		// files add nothing.
		int fileSize = 0;
		if(photoList != null){
			for(MultimediaBO photoBO : photoList)
			{
				if(photoBO.getType() != 100)
				{
					File file = new File(photoBO.getFile());
					if (file.exists() && !file.isDirectory()){
						fileSize += file.length();
					}
				}
			}
		}
		if(videoList != null){
			for(MultimediaBO videoBO : videoList)
			{
				if(videoBO.getType() != 100)
				{
					File file = new File(videoBO.getFile());
					if (file.exists() && !file.isDirectory()){
						fileSize += file.length();
					}
				}
			}
		}
		if(soundList != null){
			for(MultimediaBO soundBO : soundList)
			{
				if(soundBO.getType() != 100)
				{
					File file = new File(soundBO.getFile());
					if (file.exists() && !file.isDirectory()){
						fileSize += file.length();
					}
				}
			}
		}
		// A fixed 410 bytes is added, so a report with no media reports "410B".
		fileSize += 410;			// 附加的固定大小
		String ret;
		// Integer division truncates: 1,500,000 + 410 bytes gives "1MB", and 2,000 + 410 gives
		// "2KB".
		if(fileSize >= 1048576){
			ret = fileSize / 1048576 + "MB";
		}else if(fileSize >= 1024){
			ret = fileSize / 1024 + "KB";
		}else{
			ret = fileSize + "B";
		}
		
		return ret;
	}
	
	/**
	 * Function:
	 *  判断当前任务是否已成功上报(任务及其全部资源均已上传)
	 * @return 该任务是否已经成功上报
	 */
	public boolean reportSuccess(){
		// Requires the report stage to be STAGE_UPLOADED and every non-type-100 attachment to be
		// at stage 2; with empty lists, the stage alone decides.
		if(stage != PublicReportBO.STAGE_UPLOADED){
			return false;
		}
		for(MultimediaBO photoBO : photoList){
			if(photoBO.getType() != 100 && photoBO.getStage() != 2){
				return false;
			}
		}
		for(MultimediaBO videoBO : videoList){
			if(videoBO.getType() != 100 && videoBO.getStage() != 2){
				return false;
			}
		}
		for(MultimediaBO soundBO : soundList){
			if(soundBO.getType() != 100 && soundBO.getStage() != 2){
				return false;
			}
		}
		return true;
	}
	
	public boolean isFailed() {
		return failed;
	}
	public void setFailed(boolean failed) {
		this.failed = failed;
	}
	public boolean isSending() {
		return isSending;
	}
	public void setSending(boolean isSending) {
		this.isSending = isSending;
	}
	
	/**
	 * Function:
	 *  保存当前PublicReportBO对象，与saveOrUpdateMultimedias方法结合
	 */
	public boolean saveRecord()
	{
		// Returns false on a report JSON error or when external storage is not mounted; otherwise
		// it returns true after the write call without checking that call's outcome.
		boolean ret = false;
		// Used both as the fallback reporttime and for the lastupdatetime and createtime stamps.
		SimpleDateFormat sportFormat = new SimpleDateFormat(Format.DATA_FORMAT_YMDHM_EN.toString());
		JSONObject allData = new JSONObject();
		JSONArray reportJson = new JSONArray();
		JSONObject temp = new JSONObject();
		try {
			/**
			 * json格式：
			 * {"report":[{
			 * 	"stateid":"2", "uniqueid"："6"···
			 *   }],
			 *  "media":[{
			 * 	"uniqueid":"6", "stage":"2", ···
			 *   }, ...]}
			 */
			temp.put("uniqueid", uniqueID);
			temp.put("reportid", reportID);
			temp.put("typeid", typeID);
			temp.put("stateid", stateID);
			// Null strings become "" so that every key appears in the file; org.json's put with a
			// null value would remove the key instead.
			temp.put("content", content==null?"":content);
			temp.put("personname", personName==null?"":personName);
			temp.put("cellphone", cellPhone==null?"":cellPhone);
			temp.put("latitude", latitude);
			// The key is spelled "lontitude", and readers of the saved file must use that exact
			// spelling.
			temp.put("lontitude", longitude);
			// A report with no reportTime is stamped with the save time, but the field itself
			// stays null.
			temp.put("reporttime", reportTime==null?sportFormat.format(new Date()):reportTime);
			temp.put("isfeedback", isFeedback);				
			temp.put("checkopinion", checkOpinion==null?"":checkOpinion);
			temp.put("checkhumanid", checkHumanID);
			temp.put("checktime", checkTime==null?"":checkTime);
			temp.put("feedbackcontent", feedbackContent==null?"":feedbackContent);	
			temp.put("feedbackhuman", feedbackHuman==null?"":feedbackHuman);	
			temp.put("feedbacktime", feedbackTime==null?"":feedbackTime);	
			temp.put("recid", recID);
			temp.put("lastupdatetime", sportFormat.format(new Date()));
			temp.put("stage", stage);
			// Date.getMonth() is 0-based, so the +1 gives 1 to 12; this also overwrites the month
			// field as a side effect.
			month = new Date().getMonth()+1;
			temp.put("month", month);
			temp.put("needDelete", needDelete);
			temp.put("district", district==null?"":district);
			temp.put("street", street==null?"":street);
			temp.put("mediaPath", mediaPath==null?"":mediaPath);
			temp.put("taskNum", taskNum==null?"":taskNum);
			temp.put("anjianAddr", anjianAddr==null?"":anjianAddr);
			temp.put("desc", desc==null?"":desc);
			temp.put("eventTypeID", eventTypeID==null?"":eventTypeID);
			temp.put("mainTypeID", mainTypeID==null?"":mainTypeID);
			temp.put("subTypeID", subTypeID==null?"":subTypeID);
			temp.put("verifyID", verifyID);
			temp.put("certificateNO", certificateNO==null?"":certificateNO);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		reportJson.put(temp);
		/*存储该PublicReportBO对象关联任务上使用的资源*/
		saveOrUpdateMultimedias(reportID, uniqueID);
		JSONArray mediaJson = new JSONArray();
		// Must come after saveOrUpdateMultimedias so that the media IDs, report IDs and encoded
		// names written below are current. The order is photos, sounds, then non-type-100 videos,
		// which matches the ID sequence; type-100 videos are not saved.
		List<MultimediaBO> mediaList = getAllMediaList();//获得当前对象对应任务上所使用的所有的资源
		if(null != mediaList && mediaList.size() > 0)
		{
			for(MultimediaBO multimedia : mediaList)
			{
				JSONObject mediaObject = new JSONObject();
				try {
					// Each media object carries the report's uniqueID, which links it back to the
					// report entry.
					mediaObject.put("uniqueid", uniqueID);
					mediaObject.put("reportid", multimedia.getReportID());
					mediaObject.put("stage", multimedia.getStage());
					mediaObject.put("mediaid", multimedia.getMediaID());
					mediaObject.put("medianame", multimedia.getMediaName());
					mediaObject.put("mediatype", multimedia.getType());
					mediaObject.put("mediapath", multimedia.getFile());
					mediaObject.put("createtime", sportFormat.format(new Date()));
					mediaObject.put("TotalParts", multimedia.getTotalParts());
					mediaObject.put("UploadedParts", multimedia.getUploadedParts());
					mediaObject.put("stage", multimedia.getStage());
				} catch (JSONException e) {
					// A failing put only logs the error, and the partly filled object is still
					// appended.
					e.printStackTrace();
				}
				mediaJson.put(mediaObject);
			}
		}
		try {
			allData.put("report", reportJson);
			allData.put("media", mediaJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		// Checked only after the media entries have been renumbered, so those changes persist even
		// when this returns false.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return false;
		}

		/*存储至文件*/
		String fileName = Directory.FILE_REPORT
				+ SysConfig.getNowcitycode()
				+ File.separator + uniqueID
				+ ".json";
		
		// 主目录不存在
		if (!new File(Directory.FILE_REPORT.toString()).exists())
		{
			// mkdir creates only the last path level; the mkdirs call on the parent below covers
			// any deeper levels that are missing.
			new File(Directory.FILE_REPORT.toString()).mkdir();
		}
		// 对应城市编码没有
		if (!new File((Directory.FILE_REPORT + SysConfig.getNowcitycode()).toString()).exists())
		{
			new File((Directory.FILE_REPORT + SysConfig.getNowcitycode()).toString()).mkdir();
		}
		
		// One file per uniqueID: any earlier save of the same report is deleted, then rewritten.
		File file = new File(fileName);
		if (file.exists())
		{
			file.delete();
		}
		if (!file.getParentFile().exists())
		{
			file.getParentFile().mkdirs();
			
		}
		String encryptStr = allData.toString();
		// org.json escapes "/" as "\/"; this regex turns "a\/b.jpg" back into "a/b.jpg" before
		// encryption.
		encryptStr = encryptStr.replaceAll("\\\\/", "/");
		DES des = new DES(1);
		try {
			// If encrypt throws, the exception is only printed and execution continues to the
			// write below.
			encryptStr = des.encrypt(encryptStr);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getBytes() uses the platform default charset.
		byte[] contentBuffer = encryptStr.getBytes();
		FileUtil.save2File(contentBuffer, fileName);
		ret = true;
		return ret;
	}
	
	/**
	 * Builds a new list on each call, holding the same MultimediaBO objects, so changing an
	 * element affects the report but adding to or removing from the list does not.
	 */
	public ArrayList<MultimediaBO> getAllMediaList()
	{
		ArrayList<MultimediaBO> temp = new ArrayList<MultimediaBO>();
		if(photoList != null && photoList.size() > 0)
		{
			temp.addAll(photoList);
		}
		if(soundList != null && soundList.size() > 0)
		{
			temp.addAll(soundList);
		}
		if(videoList != null && videoList.size() > 0)
		{
			for(MultimediaBO multimedia : videoList)
			{
				if(multimedia.getType() != 100)
				{
					temp.add(multimedia);
				}
			}
		}
		return temp;
	}

	public int getNeedDelete() {
		return needDelete;
	}

	public void setNeedDelete(int needDelete) {
		this.needDelete = needDelete;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}
	
	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getMainTypeID() {
		return mainTypeID;
	}

	public void setMainTypeID(String mainTypeID) {
		this.mainTypeID = mainTypeID;
	}

	public String getSubTypeID() {
		return subTypeID;
	}

	public void setSubTypeID(String subTypeID) {
		this.subTypeID = subTypeID;
	}

	public String getEventTypeID() {
		return eventTypeID;
	}

	public void setEventTypeID(String eventTypeID) {
		this.eventTypeID = eventTypeID;
	}
	
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public int getVerifyID() {
		return verifyID;
	}

	public void setVerifyID(int verifyID) {
		this.verifyID = verifyID;
	}
	
	/**
	 * Stores the raw string without parsing it, unlike setMediaPath; saveRecord writes this value
	 * under "mediaPath".
	 */
	public void setMediaPathStr(String mediaPathStr) {
		this.mediaPath = mediaPathStr;
	}

	public String getMediaPathStr() {
		return mediaPath;
	}

	public String getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(String taskNum) {
		this.taskNum = taskNum;
	}
	public String getCertificateNO() {
		return certificateNO;
	}

	public void setCertificateNO(String certificateNO) {
		this.certificateNO = certificateNO;
	}

	
	/**
	 * lastStage, like anJianName, createTime, index and the counter fields, is not written by
	 * saveRecord, so it is not kept in the saved file.
	 */
	public String getLastStage() {
		return lastStage;
	}

	public void setLastStage(String lastStage) {
		this.lastStage = lastStage;
	}

	/**
	 * Prints every field, including the full media lists through MultimediaBO's own toString.
	 */
	@Override
	public String toString() {
		return "PublicReportBO [reportID=" + reportID + ", content=" + content
				+ ", desc=" + desc + ", typeID=" + typeID + ", personName="
				+ personName + ", cellPhone=" + cellPhone + ", certificateNO="
				+ certificateNO + ", stateID=" + stateID + ", latitude="
				+ latitude + ", longitude=" + longitude + ", reportTime="
				+ reportTime + ", isFeedback=" + isFeedback + ", uniqueID="
				+ uniqueID + ", checkOpinion=" + checkOpinion
				+ ", checkHumanID=" + checkHumanID + ", checkTime="
				+ checkTime + ", feedbackContent=" + feedbackContent
				+ ", feedbackHuman=" + feedbackHuman + ", feedbackTime="
				+ feedbackTime + ", recID=" + recID + ", index=" + index
				+ ", lastUpdateTime=" + lastUpdateTime + ", mediaPath="
				+ mediaPath + ", anJianName=" + anJianName + ", anjianAddr="
				+ anjianAddr + ", photoList=" + photoList + ", soundList="
				+ soundList + ", videoList=" + videoList + ", allMediaList="
				+ allMediaList + ", stage=" + stage + ", photoAddListCount="
				+ photoAddListCount + ", soundAddListCount="
				+ soundAddListCount + ", videoAddListCount="
				+ videoAddListCount + ", totalNum=" + totalNum
				+ ", totalBackNum=" + totalBackNum + ", reportNum=" + reportNum
				+ ", suggestNum=" + suggestNum + ", adviceNum=" + adviceNum
				+ ", failed=" + failed + ", isSending=" + isSending
				+ ", needDelete=" + needDelete + ", month=" + month
				+ ", district=" + district + ", street=" + street
				+ ", eventTypeID=" + eventTypeID + ", mainTypeID=" + mainTypeID
				+ ", subTypeID=" + subTypeID + ", verifyID=" + verifyID
				+ ", createTime=" + createTime + ", taskNum=" + taskNum
				+ ", lastStage=" + lastStage + "]";
	}
}
