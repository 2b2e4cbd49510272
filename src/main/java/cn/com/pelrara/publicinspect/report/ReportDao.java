/*
 * Sends citizen inspection reports, bank-branch reports, news items, identity-binding photos and
 * report deletions to the server, and turns each reply into a Hashtable with the keys bPass,
 * nCode, reportID and strReason through parseResponse. Request bodies are either XML strings sent
 * with DataAccessFacade.request or requestWithUrl, or key=value query text sent with
 * requestWithStream, optionally with one attached image file. When AppConfig.isMapOpened is true,
 * submitReport, submitBankReport and deleteReport skip the network and write a local success into
 * the shared result map instead. reportAndUploadMedia sends a report and then its media, and
 * records a media resend type when an upload fails, so that a later call on the same report
 * retries only the media. The async methods start threads that are handed this instance and return
 * at once.
 */
package cn.com.pelrara.publicinspect.report;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.home.HomeNews;
import cn.com.pelrara.publicinspect.infopersonal.InfoPersonalRepository;
import cn.com.pelrara.publicinspect.infopersonal.UserInfo;
import cn.com.pelrara.publicinspect.multimedia.MediaUploader;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 上报数据类，实现数据的上传，处理结果分析
 */
public final class ReportDao {
	/**
	 * Every failure broadcast in reportAndUploadMedia uses this action, with the extras uniqueID
	 * and a boolean result set to false. No success broadcast is sent in this file.
	 */
	public static String reportResultAction = "cn.com.pelrara.publicinspect.report.reportresult";
	public static String checkResultAction = "cn.com.pelrara.publicinspect.report.checkresult";
	/**
	 * This map is shared by every call on this instance. parseResponse replaces it, and the
	 * map-opened branches write into it. When no response comes back, an event report replaces it
	 * with an empty map; the other calls keep the entries from an earlier call.
	 */
	Hashtable result = new Hashtable();

	/**
	 * 上报事件并上传多媒体，结果失败时以广播通知
	 * @param report
	 * 			上报对象
	 * @param context
	 * 			环境上下文
	 * @return 是否成功
	 */
	boolean reportAndUploadMedia(InspectReport report, Context context) {
		// getRecTypeId must not be null here, because equals is called on it. When it is "3",
		// nothing is sent or uploaded and the method falls through to return true.
		if (!report.getRecTypeId().equals("3")) {
			// 事件已上报，只补传多媒体
			if (report.getMediaResendType() == 0
					|| report.getMediaResendType() == 1) {
				// A resend type of 0 or 1 means the event was already accepted earlier and only
				// media is pending. Type 0 retries with uploadPendingMediaDirect and type 1 with
				// uploadPendingMediaBlocks. Any other value goes on to send the whole report
				// below.
				List mediaResults;
				if (report.getMediaResendType() == 0) {
					mediaResults = MediaUploader.uploadPendingMediaDirect(report);
				} else if (report.getMediaResendType() == 1) {
					mediaResults = MediaUploader.uploadPendingMediaBlocks(report);
				} else {
					mediaResults = null;
				}
				// Counts the uploads whose CommonResult has a non-zero error code. For example,
				// results with codes 0, 5 and 0 give failCount 1, which counts as a failure. A
				// null list counts as no failures.
				int failCount = 0;
				if (mediaResults != null) {
					for (int i = 0; i < mediaResults.size(); i++) {
						if (((CommonResult) mediaResults.get(i)).getErrorCode() != 0) {
							failCount++;
						}
					}
				}
				// The resend type keeps the value it already had, so the next call on this report
				// again takes the media-only path.
				if (failCount > 0) {
					Intent intent = new Intent(reportResultAction);
					intent.putExtra("uniqueID", report.getUniqueId());
					intent.putExtra("result", false);
					context.sendBroadcast(intent);
					if (report.getMediaResendType() == 0) {
						report.setMediaResendType(0);
					} else if (report.getMediaResendType() == 1) {
						report.setMediaResendType(1);
					}
					return false;
				}
				// On success, the local stored record is removed only when the map mode is off. In
				// map mode it stays in ReportStore.
				if (!AppConfig.isMapOpened()) {
					ReportStore reportstore = new ReportStore();
					reportstore.deleteRecord(report.getUniqueId());
				}
				return true;
			}
			// The newReport request replaces null content, task number and address with empty text
			// before escaping. picNum comes from getUnfinishedCount, while wavNum and videoNum are
			// the audio and video list sizes.
			if (AppConfig.isNewReportMode()) {
				String content = report.getContent() == null ? "" : report
						.getContent();
				String handMan = report.getCellPhone();
				if (report.getCertificateNo() != null
						&& !"".equals(report.getCertificateNo())) {
					handMan = handMan + "_" + report.getCertificateNo();
				}
				UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
				// 编辑上传参数
				StringBuilder json = new StringBuilder();
				json.append("<?xml version='1.0' encoding='gb2312'?>");
				json.append("<request>");
				json.append("<function name='newReport'/>");
				json.append("<params>");
				json.append("<cardID>" + userInfo.getCardId() + "</cardID>");
				json.append("<eventSrcID>1</eventSrcID>");
				json.append("<reportType>0</reportType>");
				json.append("<taskNum>"
						+ XmlUtil.escape(report.getTaskNum() == null ? "" : report.getTaskNum())
						+ "</taskNum>");
				json.append("<partCode></partCode>");
				json.append("<address>"
						+ XmlUtil.escape(report.getAnjianAddr() == null ? ""
								: report.getAnjianAddr()) + "</address>");
				json.append("<coordX>" + report.getMapX() + "</coordX>");
				json.append("<coordY>" + report.getMapY() + "</coordY>");
				json.append("<latitude>" + report.getLatitude() + "</latitude>");
				json.append("<longitude>" + report.getLongitude()
						+ "</longitude>");
				json.append("<viewImageName></viewImageName>");
				json.append("<viewImageX></viewImageX>");
				json.append("<viewImageY></viewImageY>");
				json.append("<eventDesc>" + XmlUtil.escape(content)
						+ "</eventDesc>");
				json.append("<picNum>" + report.getUnfinishedCount()
						+ "</picNum>");
				json.append("<wavNum>" + report.getAudioList().size()
						+ "</wavNum>");
				json.append("<videoNum>" + report.getVideoList().size()
						+ "</videoNum>");
				json.append("<eventGrade></eventGrade>");
				json.append("<eventTypeID>" + report.getEventTypeId()
						+ "</eventTypeID>");
				json.append("<mainTypeID>" + report.getMainTypeId()
						+ "</mainTypeID>");
				json.append("<subTypeID>" + report.getSubTypeId()
						+ "</subTypeID>");
				json.append("<extendIn>" + "" + "</extendIn>");
				json.append("<uniqueID>" + report.getUniqueId() + "</uniqueID>");
				json.append("</params>");
				json.append("</request>");
				LogUtil.logDebug("[ReportDAO]", json.toString());
				AppConfig.requestFlag = false;
				CommonResult rtResult = DataAccessFacade.getInstance()
						.requestWithUrl(json.toString(),
								AppConfig.getNewReportUrl());
				// With no response, the result map is empty and the report is treated as failed
				// below.
				result = rtResult != null ? parseResponse(rtResult) : new Hashtable();
			} else {
				// 区分联系电话与被上报人证件号码
				String handMan = report.getCellPhone();
				if (report.getCertificateNo() != null
						&& !"".equals(report.getCertificateNo())) {
					handMan = handMan + "_" + report.getCertificateNo();
				}
				UserInfo userInfo = new InfoPersonalRepository().loadUserInfo();
				// 编辑上传参数
				StringBuilder json = new StringBuilder();
				json.append("<?xml version='1.0' encoding='gb2312'?>");
				json.append("<request>");
				// The reportSG request passes its text fields through escapeText, so a null field
				// is sent as the literal text null. totalPicNum here is the size of the image
				// list.
				json.append("<function name='reportSG'/>");
				json.append("<params>");
				json.append("<eventGradeID>1</eventGradeID>");
				json.append("<reportTypeID>0</reportTypeID>");
				json.append("<eventSrcID>100</eventSrcID>");
				json.append("<cardID>" + userInfo.getCardId() + "</cardID>");
				json.append("<taskNum></taskNum>");
				json.append("<eventTypeID>" + report.getEventTypeId()
						+ "</eventTypeID>");
				json.append("<mainTypeID>" + report.getMainTypeId()
						+ "</mainTypeID>");
				json.append("<subTypeID>" + report.getSubTypeId()
						+ "</subTypeID>");
				json.append("<partCode></partCode>");
				json.append("<damageGrade>0</damageGrade>");
				json.append("<coordX>" + report.getMapX() + "</coordX>");
				json.append("<coordY>" + report.getMapY() + "</coordY>");
				json.append("<latitude>" + report.getLatitude() + "</latitude>");
				json.append("<longitude>" + report.getLongitude()
						+ "</longitude>");
				json.append("<viewPosX></viewPosX>");
				json.append("<viewPosY></viewPosY>");
				json.append("<viewAngle></viewAngle>");
				json.append("<viewImageName></viewImageName>");
				json.append("<viewImageX></viewImageX>");
				json.append("<viewImageY></viewImageY>");
				json.append("<cellName>" + escapeText(userInfo.getCellCode())
						+ "</cellName>");
				json.append("<eventDesc>" + escapeText(report.getContent())
						+ "</eventDesc>");
				json.append("<address>" + escapeText(report.getAnjianAddr())
						+ "</address>");
				json.append("<uniqueID>" + report.getUniqueId() + "</uniqueID>");
				json.append("<totalPicNum>" + report.getImageList().size()
						+ "</totalPicNum>");
				json.append("<totalWavNum>" + report.getAudioList().size()
						+ "</totalWavNum>");
				json.append("<totalVideoNum>" + report.getVideoList().size()
						+ "</totalVideoNum>");
				json.append("<eventTime>" + escapeText(report.getEventTime())
						+ "</eventTime>");
				json.append("<reporterName>" + escapeText(report.getPersonName())
						+ "</reporterName>");
				// handMan is the cell phone alone, or the phone and certificate number joined by
				// an underscore when a certificate exists. For example, phone 555 and certificate
				// A1 give 555_A1.
				json.append("<reporterTel>" + escapeText(handMan) + "</reporterTel>");
				json.append("<dealGradeID></dealGradeID>");
				json.append("<dealDesc></dealDesc>");
				json.append("<satisfactionID></satisfactionID>");
				json.append("<dealStateID></dealStateID>");
				json.append("<dealTime></dealTime>");
				json.append("<dealXTDepart></dealXTDepart>");
				json.append("<dealOperator></dealOperator>");
				json.append("</params>");
				json.append("</request>");
				LogUtil.logDebug("[ReportDAO]", json.toString());
				Log.w("[ReportDAO]", json.toString());
				AppConfig.requestFlag = false;
				CommonResult rtResult = DataAccessFacade.getInstance()
						.requestWithUrl(json.toString(),
								AppConfig.getSgReportUrl());
				result = rtResult != null ? parseResponse(rtResult) : new Hashtable();
			}
			// On a pass, the report moves to stage 2 and its reportID text is parsed through
			// NumberParser.parseInt with -1 as the default. strReason is split on '#' and the last
			// piece gives the reason number. For example, "done#7" splits into "done" and "7",
			// giving 7. A reason with no '#' leaves the reason number unchanged.
			if (Boolean.TRUE.equals(result.get("bPass"))) {
				report.setStage(2);
				report.setReportId(NumberParser.parseInt((String) result.get("reportID"), -1));
				// 返回说明以#分隔，最后一段为数值
				String[] reasons = ((String) result.get("strReason")).split("#");
				if (reasons.length > 1) {
					report.setReasonNumber(NumberParser.parseInt(
							reasons[reasons.length - 1], 0));
				}
			} else if (Integer.valueOf(-999).equals(result.get("nCode"))) {
				// A network error (nCode -999) and any other failure are handled the same way and
				// differ only in the log label. Both reset the state id to 0.
				Log.i("[ReportDAO]", "失败：" + (String) result.get("strReason"));
				report.setStateId(0);
			} else {
				Log.i("[ReportDAO]", "其它：" + (String) result.get("strReason"));
				report.setStateId(0);
			}
			// The report is saved in both outcomes, before the failure broadcast is sent.
			report.saveReport();
			if (!Boolean.TRUE.equals(result.get("bPass"))) {
				Intent intent = new Intent(reportResultAction);
				intent.putExtra("result", false);
				intent.putExtra("uniqueID", report.getUniqueId());
				context.sendBroadcast(intent);
				return false;
			}
			// 上报成功后上传多媒体
			List mediaResults;
			// After a successful report, media is uploaded with the method that matches the report
			// mode. On failure, the resend type is set to 0 for new mode or 1 otherwise. That
			// choice decides which media-only branch above a later call on the same report takes.
			if (AppConfig.isNewReportMode()) {
				mediaResults = MediaUploader.uploadPendingMediaDirect(report);
			} else {
				mediaResults = MediaUploader.uploadPendingMediaBlocks(report);
			}
			int failCount = 0;
			if (mediaResults != null) {
				for (int i = 0; i < mediaResults.size(); i++) {
					if (((CommonResult) mediaResults.get(i)).getErrorCode() != 0) {
						failCount++;
					}
				}
			}
			if (failCount > 0) {
				Intent intent = new Intent(reportResultAction);
				intent.putExtra("uniqueID", report.getUniqueId());
				intent.putExtra("result", false);
				context.sendBroadcast(intent);
				if (AppConfig.isNewReportMode()) {
					report.setMediaResendType(0);
					return false;
				}
				report.setMediaResendType(1);
				return false;
			}
			if (!AppConfig.isMapOpened()) {
				ReportStore reportstore = new ReportStore();
				reportstore.deleteRecord(report.getUniqueId());
			}
		}
		return true;
	}

	/**
	 * 上报事件
	 * @param inspectReport
	 * 			上报对象
	 * @return Hashtable
	 * 			上报结果
	 */
	public Hashtable submitReport(Context context, InspectReport inspectReport) {
		// In map mode, no request is sent. bPass, nCode and a reportID one above
		// ReportStore.maxRecordValue are written into the shared map; for example, a maximum of 41
		// gives "42". Any strReason left by an earlier call stays in the map.
		if (AppConfig.isMapOpened()) {
			result.put("bPass", true);
			result.put("nCode", 0);
			ReportStore reportstore = new ReportStore();
			result.put("reportID",String.valueOf((reportstore.maxRecordValue() + 1)));
		} else {
			String strIMEI = "";
			// 获取手机标识符IMEI
			try {
				// If reading the device id throws, the exception is swallowed and clientAgent is
				// sent as empty text.
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				strIMEI = telephonyManager.getDeviceId();
			} catch (Exception e) {
			}
			// 区分联系电话与被上报人证件号码
			String handMan = inspectReport.getCellPhone();
			if (inspectReport.getCertificateNo() != null
					&& !"".equals(inspectReport.getCertificateNo())) {
				handMan = handMan + "_" + inspectReport.getCertificateNo();
			}
			// 编辑上传参数
			StringBuilder json = new StringBuilder();
			json.append("<?xml version='1.0' encoding='gb2312'?>");
			json.append("<request>");
			json.append("<function name='publicReport'/>");
			json.append("<params>");
			json.append("<content>" + escapeText(inspectReport.getContent()) + "</content>");
			json.append("<typeID>" + inspectReport.getTypeId() + "</typeID>");
			json.append("<personName>" + escapeText(inspectReport.getPersonName())
					+ "</personName>");
			json.append("<cellPhone>" + escapeText(handMan) + "</cellPhone>");
			json.append("<latitude>" + inspectReport.getLatitude()
					+ "</latitude>");
			json.append("<lontitude>" + inspectReport.getLongitude()
					+ "</lontitude>");
			json.append("<address>" + escapeText(inspectReport.getAnjianAddr())
					+ "</address>");
			json.append("<mediaNum>" + inspectReport.getUnfinishedCount()
					+ "</mediaNum>");
			json.append("<isFeedBack>" + inspectReport.getIsFeedback()
					+ "</isFeedBack>");
			// 增加唯一标识id
			json.append("<uniqueID>" + inspectReport.getUniqueId()
					+ "</uniqueID>");
			json.append("<extendIn>" + "测试" + "</extendIn>");
			json.append("<district>" + escapeText(inspectReport.getDistrict())
					+ "</district>");
			json.append("<street>" + escapeText(inspectReport.getStreet()) + "</street>");
			// 手机IMEI作为上报客户端标识
			json.append("<clientAgent>" + strIMEI + "</clientAgent>");
			// The id fields are sent as numbers. A null id becomes 0, and a non-null one is parsed
			// by NumberParser.parseInt with 0 as the default.
			json.append("<recTypeID>"
					+ (inspectReport.getRecTypeId() == null ? 0
							: NumberParser.parseInt(inspectReport
									.getRecTypeId(), 0)) + "</recTypeID>");
			json.append("<eventTypeID>"
					+ (inspectReport.getEventTypeId() == null ? 0
							: NumberParser.parseInt(inspectReport
									.getEventTypeId(), 0)) + "</eventTypeID>");
			json.append("<mainTypeID>"
					+ (inspectReport.getMainTypeId() == null ? 0
							: NumberParser.parseInt(inspectReport
									.getMainTypeId(), 0)) + "</mainTypeID>");
			json.append("<subTypeID>"
					+ (inspectReport.getSubTypeId() == null ? 0
							: NumberParser.parseInt(inspectReport
									.getSubTypeId(), 0)) + "</subTypeID>");
			json.append("<taskNum>"
					+ (inspectReport.getTaskNum() == null ? 0
							: NumberParser.parseInt(inspectReport
									.getTaskNum(), 0)) + "</taskNum>");
			json.append("<contactPhone>"+
					escapeText(inspectReport.getSourceType())+"</contactPhone>");
			json.append("<recID>" + escapeText(inspectReport.getRecId()) + "</recID>");
			json.append("</params>");
			json.append("</request>");
			LogUtil.logDebug("[ReportDAO]", json.toString());
			CommonResult rtResult = DataAccessFacade.getInstance().request(
					json.toString());
			// With no reply, the shared map is returned unchanged, so it still holds the outcome
			// of whatever call ran before.
			if (rtResult != null) {
				// 解析返回结果
				result = parseResponse(rtResult);
			}
		}
		// The caller receives the field's map itself. A later map-opened call on this instance
		// writes its keys into this same map, while parseResponse swaps in a new one.
		return result;
	}

	// 根据坐标，获取区域信息
	public static InspectOverlayItem getRegionInfo(double lat, double lon) {
		// 编辑上传参数
		StringBuilder json = new StringBuilder();
		// The region lookup is sent as query text with no attached stream. The coordinates are
		// appended in Java's default double format.
		json.append("reqType=getRegionInfoWithCoords");
		json.append("&latitude=" + lat);
		json.append("&longitude=" + lon);
		json.append("&isGetRegion=1");
		LogUtil.logDebug("[ReportDAO]", json.toString());

		ArrayList<InspectOverlayItem> mapItems = new ArrayList<InspectOverlayItem>();
		CommonResult regLocInfo = DataAccessFacade.getInstance()
				.requestWithStream(json.toString(), null);
		// Only a reply with error code 0 and a non-empty publicPOILocalXYData list yields a
		// result, and only its first item is returned. Every other case returns null.
		if (regLocInfo != null) {
			if (regLocInfo.getErrorCode() == 0) {
				mapItems = (ArrayList<InspectOverlayItem>) regLocInfo
						.getBoList("publicPOILocalXYData");
				if (mapItems != null && mapItems.size() > 0) {
					return (mapItems.get(0));
				}
			}
		}
		return null;
	}

	/**
	 * 服务回复值解析
	 * @param oResult
	 * 				服务回复数据
	 * @return Hashtable
	 */
	private static Hashtable parseResponse(CommonResult oResult) {
		// Maps the reply's error code onto the result keys. -999 becomes a network failure with a
		// fixed message and no reportID. 0 is a pass carrying resultStr as reportID. 1000 and 2000
		// keep their code, and any other code becomes nCode -1; for example, an error code 404
		// gives bPass false and nCode -1.
		LogUtil.logDebug("[ReportDAO]", oResult.toString());
		Hashtable result = new Hashtable();
		if (oResult.getErrorCode() == -999) {
			result.put("bPass", false);
			result.put("nCode", -999);
			result.put("strReason", "网络连接错误,请检查手机数据连接是否有误.");
		} else if (oResult.getErrorCode() == 0) {
			result.put("bPass", true);
			result.put("nCode", 0);
			result.put("reportID", oResult.getResultStr());
			result.put("strReason", oResult.getErrorDesc());
		} else if (oResult.getErrorCode() == 1000
				|| oResult.getErrorCode() == 2000) {
			result.put("bPass", false);
			result.put("nCode", oResult.getErrorCode());
			result.put("reportID", oResult.getResultStr());
			result.put("strReason", oResult.getErrorDesc());
		} else {
			result.put("bPass", false);
			result.put("nCode", -1);
			result.put("reportID", oResult.getResultStr());
			result.put("strReason", oResult.getErrorDesc());
		}
		return result;
	}

	/**
	 * 异步上报
	 * @param inspectReport
	 * 				上报对象
	 * @param context
	 * 				环境上下文
	 */
	public void reportAsync(InspectReport inspectReport, Context context) {
		// The thread starts at once and this method returns without waiting, so no outcome is
		// reported back through this call.
		Thread inspectSubmitThread = new ReportSubmitThread(this,
				inspectReport, context);
		inspectSubmitThread.start();
	}

	private static String escapeText(Object value) {
		// String.valueOf turns a null value into the four-letter text null before it is escaped.
		return XmlUtil.escape(String.valueOf(value));
	}

	private static String encodeParam(Object value) {
		// '%' is replaced first so the escapes added after it are not encoded twice. For example,
		// "a&b=c%" becomes "a&b=c%25", then "a%26b=c%25", and finally "a%26b%3Dc%25".
		return String.valueOf(value).replace("%", "%25").replace("&", "%26")
				.replace("=", "%3D").replace("+", "%2B");
	}

	/**
	 * 银行网点信息上报
	 * @param inspectReport
	 * 				上报信息
	 * @return Hashtable
	 */
	public Hashtable submitBankReport(InspectReport inspectReport) {
		// Only a parsed server reply is returned. The map-opened branch fills the shared map, but
		// this method then returns null.
		Hashtable reportResult = null;
		if (AppConfig.isMapOpened()) {
			result.put("bPass", true);
			result.put("nCode", 0);
			ReportStore reportstore = new ReportStore();
			result.put("reportID",
					String.valueOf((reportstore.maxRecordValue() + 1)));
		} else {
			// 编辑上传参数
			StringBuilder json = new StringBuilder();
			json.append("reqType=publicReportBankPosition");
			json.append("&poiID=" + 1);
			json.append("&poiName=" + encodeParam(inspectReport.getReportTag()));
			json.append("&poiType=" + inspectReport.getTypeId());
			json.append("&personName=" + encodeParam(inspectReport.getPersonName()));
			json.append("&reportPhone=" + encodeParam(inspectReport.getCellPhone()));
			json.append("&latitude=" + inspectReport.getLatitude());
			json.append("&lontitude=" + inspectReport.getLongitude());
			json.append("&address=" + encodeParam(inspectReport.getAnjianAddr()));
			json.append("&mediaNum=" + inspectReport.getUnfinishedCount());
			// 联系人&联系人电话
			json.append("&contactName=" + encodeParam(inspectReport.getSourceName()));
			json.append("&contactPhone=" + encodeParam(inspectReport.getSourceType()));
			// District, street and community ids are sent as integers parsed with a default of 0.
			json.append("&district="
					+ NumberParser
							.parseInt(inspectReport.getDistrict(), 0));
			json.append("&street="
					+ NumberParser.parseInt(inspectReport.getStreet(), 0));
			json.append("&community="
					+ NumberParser.parseInt(inspectReport.getCommunity(), 0));
			json.append("&community=");
			// 隶属
			json.append("&belongTo=" + encodeParam(inspectReport.getHandleOpinion()));
			// 许可证号
			json.append("&licenceStr=" + encodeParam(inspectReport.getHandleResult()));
			// 自助设备
			json.append("&autoDevice=" + inspectReport.getStatusId());
			// 查询设备
			json.append("&queryDevice=" + inspectReport.getPageSize());
			// 默认只操作单张图片
			json.append("&mediaName="
					+ ((inspectReport.getImageList().size() > 0) ? ((MultimediaInfo) inspectReport
							.getImageList().get(0)).getFileName() : ""));

			// If requestWithStream throws, rtResult remains this blank CommonResult, which is
			// non-null and is still passed to parseResponse below.
			CommonResult rtResult = new CommonResult();
			InputStream stream = null;
			try {
				try {
					String imgPath = "";
					// Only the first image is attached. Its file name is sent as mediaName even
					// when the file cannot be found.
					if (inspectReport.getImageList().size() > 0) {
						// 默认只操作单张图片
						imgPath = ((MultimediaInfo) inspectReport.getImageList()
								.get(0)).getUrl();
					}

					if (!(imgPath == null || "".equals(imgPath))) {
						File mediaFile = new File(imgPath);
						// mediaSize is added, and the stream opened, only when the file exists.
						// Otherwise the report is sent without an attachment.
						if (mediaFile.exists()) {
							json.append("&mediaSize=" + mediaFile.length());
							stream = new FileInputStream(mediaFile);
						}
					}
				} catch (Exception e) {
					// 读取文件失败时不带附件继续上报
					e.printStackTrace();
					stream = null;
				}
				rtResult = DataAccessFacade.getInstance().requestWithStream(
						json.toString(), stream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed whether or not the request threw, and an error while
				// closing is only printed.
				try {
					if (stream != null)
						stream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (rtResult != null) {
				// 解析返回结果
				result = parseResponse(rtResult);
				// The returned map is the same object as the shared field.
				reportResult = result;
			}
		}
		return reportResult;
	}

	/**
	 * 异步删除上报
	 * @param inspectReport
	 * 				删除上报对象
	 * @param context
	 * 				环境上下文
	 */
	public void deleteReportAsync(InspectReport inspectReport, Context context) {
		// The thread is handed this instance, the report and the context, and is started without
		// waiting for it.
		Thread inspectDeleteThread = new ReportSyncThread(this, inspectReport,
				context);
		inspectDeleteThread.start();
	}

	/**
	 * 删除上报
	 * @param report
	 * 			删除的上报对象
	 * @return Hashtable
	 * 			返回结果
	 */
	public Hashtable deleteReport(InspectReport report) {
		int reportID = report.getReportId();
		// In map mode, only bPass and nCode are set, so the local record below is removed without
		// contacting the server.
		if (AppConfig.isMapOpened()) {
			result.put("bPass", true);
			result.put("nCode", 0);
		} else {
			StringBuilder mString = new StringBuilder();
			mString.append("<?xml version='1.0' encoding='gb2312'?>");
			mString.append("<request>");
			mString.append("<function name='delReport'/>");
			mString.append("<params>");
			mString.append("<reportID>" + reportID + "</reportID>");
			mString.append("</params>");
			mString.append("</request>");
			LogUtil.logDebug("[ReportDAO_DELREPORT]", mString.toString());
			CommonResult rtResult = DataAccessFacade.getInstance().request(
					mString.toString());
			// With no reply, the shared map is not replaced, so the bPass left by an earlier call
			// decides whether the local record is deleted.
			if (rtResult != null) {
				result = parseResponse(rtResult);
			}
		}

		// 服务端删除成功后才删除本地记录
		if (((Boolean) result.get("bPass")))
		{
			ReportStore reportstore = new ReportStore();
			reportstore.deleteRecord(report.getUniqueId());
		}
		return result;
	}

	/**
	 * Starts the news submission on its own thread, which is handed this instance, and returns at
	 * once.
	 */
	public void submitNewsAsync(Context context, HomeNews news) {
		Thread homeNewsSubmitThread = new NewsReportSubmitThread(this, news,
				context);
		homeNewsSubmitThread.start();
	}

	/**
	 * This method is static and never touches the shared map. It returns null when the facade
	 * gives no reply.
	 */
	static Hashtable submitNews(HomeNews news) {
		Hashtable reportResult = null;
		// 编辑上传参数
		StringBuilder json = new StringBuilder();
		// Delimiter characters in values are percent-encoded, so a value containing '&' or '='
		// stays within its own parameter.
		json.append("reqType=" + "submitNews");
		json.append("&sTitle=" + encodeParam(news.getReportTag()));
		json.append("&sContent=" + encodeParam(news.getContent()));
		json.append("&sPersonName=" + encodeParam(news.getPersonName()));
		json.append("&sCellPhone=" + encodeParam(news.getCellPhone()));
		json.append("&cityCode=" + AppConfig.getCityCode());
		json.append("&sCreateTime=" + encodeParam(news.getLocalPath()));
		json.append("&sMainTypeId=" + encodeParam(news.getBackgroundColor()));
		json.append("&sSubTypeId=" + encodeParam(news.getTextColor()));
		json.append("&sSubTypeName=" + encodeParam(news.getSource()));
		json.append("&sChildTypeId=" + encodeParam(news.getType()));
		json.append("&sChildTypeName=" + encodeParam(news.getContent2()));
		// 默认只操作单张图片
		json.append("&mediaName="
				+ ((news.getImageList().size() > 0) ? ((MultimediaInfo) news
						.getImageList().get(0)).getFileName() : ""));

		CommonResult rtResult = new CommonResult();
		InputStream stream = null;
		try {
			try {
				String imgPath = "";
				if (news.getImageList().size() > 0) {
					// 默认只操作单张图片
					imgPath = ((MultimediaInfo) news.getImageList().get(0))
							.getUrl();
				}

				if (!(imgPath == null || "".equals(imgPath))) {
					File mediaFile = new File(imgPath);
					if (mediaFile.exists()) {
						json.append("&mediaSize=" + mediaFile.length());
						stream = new FileInputStream(mediaFile);
					}
				}
			} catch (Exception e) {
				// 读取文件失败时不带附件继续上报
				e.printStackTrace();
				stream = null;
			}
			rtResult = DataAccessFacade.getInstance().requestWithStream(
					json.toString(), stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// 解析返回结果
		if (rtResult != null) {
			reportResult = parseResponse(rtResult);
		}
		return reportResult;
	}

	/**
	 * 绑定 姓名，身份证信息
	 * @param inspectReport
	 * @return
	 */
	public static Hashtable modifyHumanCertify(InspectReport inspectReport,
			int handimg) {
		// 编辑上传参数
		StringBuilder json = new StringBuilder();
		// handimg is a 1-based index into the image list, so 1 selects the first image; the same
		// number is also sent as photoType. An index beyond the list throws from the mediaName
		// line, before any request is made.
		json.append("reqType=modifyHumanCertify");
		json.append("&userID="); // 用户Id,未使用
		json.append("&cellPhone=" + new InfoPersonalRepository().loadUserInfo().getCellPhone());
		json.append("&certificateName=" + inspectReport.getPersonName());
		json.append("&certificateNo=" + inspectReport.getCertificateNo());
		json.append("&mediaName="
				+ ((MultimediaInfo) inspectReport.getImageList().get(
						handimg - 1)).getFileName());
		json.append("&photoType=" + handimg);
		json.append("&cityCode=217");

		CommonResult rtResult = new CommonResult();
		InputStream stream = null;
		try {
			try {
				String imgPath = ((MultimediaInfo) inspectReport.getImageList().get(
						handimg - 1)).getUrl();

				// A failure to find or open the file is ignored without logging, and the request
				// is sent with no stream.
				if (!(imgPath == null || "".equals(imgPath))) {
					File mediaFile = new File(imgPath);
					if (mediaFile.exists()) {
						json.append("&mediaSize=" + mediaFile.length());
						stream = new FileInputStream(mediaFile);
					}
				}
			} catch (Exception e) {
			}
			// A request exception is logged with its message, and rtResult stays the blank
			// CommonResult, which is still parsed below.
			try {
				rtResult = DataAccessFacade.getInstance().requestWithStream(
						json.toString(), stream);
			} catch (Exception e) {
				LogUtil.logErrorWithException("[ReportDAO]",
						"[modifyHumanCertify]发生异常," + e.getMessage(), e);
			}
		} finally {
			try {
				if (stream != null)
					stream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The result is null only when the facade returned null for the request.
		Hashtable reportResult = null;
		// 解析返回结果
		if (rtResult != null) {
			reportResult = parseResponse(rtResult);
		}
		return reportResult;
	}
}
