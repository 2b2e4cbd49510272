/*
 * Uploads a saved inspection report's media files to a server part by part, and separately uploads
 * a user's head image. Each public upload method reloads the report from ReportStore by unique id,
 * marks entries whose file is gone, and passes the rest to a matching sender. The sender builds a
 * query string for each part and sends it through uploadMediaPart or uploadMediaPartWithType.
 * After each part it writes progress into the report's media entry and saves the report, so a
 * later call resumes from the saved part counter. Entries are matched by media kind plus index,
 * and the count field carries each entry's upload status between calls.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.util.Log;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.report.util.ReportStore;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class MediaUploader {
	/**
	 * Tag passed to every log call in this class; it is a public, non-final static, so other code
	 * can reassign it.
	 */
	public static String logTag = "[MultimediaDAO]";

	/**
	 * Returns the CommonResult list from sendMediaList, or a single failure result with code -1
	 * when the unique id is null, the stored record cannot be loaded, or any exception is thrown
	 * while loading or sending.
	 */
	public static List uploadPendingMedia(InspectReport report) {
		List results = new ArrayList();

		// Only the unique id is read from the argument; the media list and counters come from the
		// freshly loaded record, so unsaved changes on the caller's object are not used.
		if (report.getUniqueId() == null) {
			results.add(new CommonResult(-1, "上传多媒体时出错，uniqueID为空，请稍后再试。", null));
			return results;
		}

		ArrayList mediaList = new ArrayList();
		try {
			new ReportStore();
			InspectReport tempdr = ReportStore.loadRecord(report.getUniqueId());
			if (tempdr == null) {
				results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
				return results;
			}
			for (Iterator localIterator = tempdr.getAllMedia().iterator(); localIterator
					.hasNext();) {
				MultimediaInfo media = (MultimediaInfo) localIterator.next();

				// Entries with count 2 have had every part acknowledged and are left alone; every
				// other entry gets the file check and a save of the whole report, even when
				// nothing changed.
				if (media.getCount() != 2) {
					// mark media whose file has disappeared
					if (media.getUrl() != null
							&& !"".equalsIgnoreCase(media.getUrl())) {
						File f = new File(media.getUrl());
						if (!f.exists()) {
							media.setCount(11);
						}
					}
					// The save runs once per entry with count other than 2, inside the loop, so a
					// report with n such entries is written n times before any upload starts.
					tempdr.saveReport();
				}

				// Count 2 (all parts sent) and count 11 (file missing) are both excluded; entries
				// with any other count, including 10 and 10000 set by earlier failures, are queued
				// again.
				if ((media.getCount() == 2) || (media.getCount() == 11))
					continue;
				mediaList.add(media);
			}

			LogUtil.logDebug(logTag, 
					"案卷[" + report.getUniqueId() + "]需上报的多媒体数量为"
							+ mediaList.size());
			// This replaces the local results list, so the sender's list is what the caller gets
			// back; an empty media list yields an empty result list.
			results = sendMediaList(mediaList, tempdr);
		} catch (Exception e) {
			LogUtil.logErrorWithException(logTag, "查询待上传的多媒体", e);
			results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
		}
		return results;
	}

	/**
	 * Same selection steps as uploadPendingMedia, but sends through sendMediaListDirect to the
	 * primary server.
	 */
	public static List uploadPendingMediaDirect(InspectReport report) {
		List results = new ArrayList();

		if (report.getUniqueId() == null) {
			results.add(new CommonResult(-1, "上传多媒体时出错，uniqueID为空，请稍后再试。", null));
			return results;
		}

		ArrayList mediaList = new ArrayList();
		try {
			new ReportStore();
			InspectReport tempdr = ReportStore.loadRecord(report.getUniqueId());
			if (tempdr == null) {
				results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
				return results;
			}
			for (Iterator localIterator = tempdr.getAllMedia().iterator(); localIterator
					.hasNext();) {
				MultimediaInfo media = (MultimediaInfo) localIterator.next();

				if (media.getCount() != 2) {
					if (media.getUrl() != null
							&& !"".equalsIgnoreCase(media.getUrl())) {
						File f = new File(media.getUrl());
						if (!f.exists()) {
							media.setCount(11);
						}
					}
					tempdr.saveReport();
				}

				if ((media.getCount() == 2) || (media.getCount() == 11))
					continue;
				mediaList.add(media);
			}

			LogUtil.logDebug(logTag, 
					"案卷[" + report.getUniqueId() + "]需上报的多媒体数量为"
							+ mediaList.size());
			results = sendMediaListDirect(mediaList, tempdr);
		} catch (Exception e) {
			LogUtil.logErrorWithException(logTag, "查询待上传的多媒体", e);
			results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
		}
		return results;
	}

	/**
	 * Same selection steps as uploadPendingMedia, but sends through sendMediaListBlocks, which
	 * adds size and block fields to each request and targets the secondary server.
	 */
	public static List uploadPendingMediaBlocks(InspectReport report) {
		List results = new ArrayList();

		if (report.getUniqueId() == null) {
			results.add(new CommonResult(-1, "上传多媒体时出错，uniqueID为空，请稍后再试。", null));
			return results;
		}

		ArrayList mediaList = new ArrayList();
		try {
			new ReportStore();
			InspectReport tempdr = ReportStore.loadRecord(report.getUniqueId());
			if (tempdr == null) {
				results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
				return results;
			}
			for (Iterator localIterator = tempdr.getAllMedia().iterator(); localIterator
					.hasNext();) {
				MultimediaInfo media = (MultimediaInfo) localIterator.next();

				if (media.getCount() != 2) {
					if (media.getUrl() != null
							&& !"".equalsIgnoreCase(media.getUrl())) {
						File f = new File(media.getUrl());
						if (!f.exists()) {
							media.setCount(11);
						}
					}
					tempdr.saveReport();
				}

				if ((media.getCount() == 2) || (media.getCount() == 11))
					continue;
				mediaList.add(media);
			}

			LogUtil.logDebug(logTag, 
					"案卷[" + report.getUniqueId() + "]需上报的多媒体数量为"
							+ mediaList.size());
			results = sendMediaListBlocks(mediaList, tempdr);
		} catch (Exception e) {
			LogUtil.logErrorWithException(logTag, "查询待上传的多媒体", e);
			results.add(new CommonResult(-1, "上传多媒体时出错，请稍后再试。", null));
		}
		return results;
	}

	/**
	 * Sends each queued media in order and returns one result per part attempt. The list can hold
	 * a null entry, because a null reply is added before it is replaced. The first failed part
	 * stops the whole call, so later media in the list are not tried until the next call.
	 */
	private static List sendMediaList(ArrayList mediaList, InspectReport report) {
		List results = new ArrayList();
		CommonResult cr = null;
		for (Iterator localIterator = mediaList.iterator(); localIterator
				.hasNext();) {
			MultimediaInfo media = (MultimediaInfo) localIterator.next();
			String mediaNum;
			// Type 4 reports are numbered by task with "_3_" and message type 3. Other reports are
			// identified by reportId.
			if(report.getTypeId()== 4)
			{	
				// Example: task number "T9" and media index 5 give "T9_3_5"; for other types,
				// report id 42 and index 5 give "42_5".
				mediaNum = report.getTaskNum() + "_3_" + media.getIndex();
			}
			else
			{
				mediaNum = report.getReportId() + "_" + media.getIndex();
			}
			// The file is checked again here because selection and sending are separate steps; a
			// missing file marks the first matching entry with count 11 and moves on to the next
			// media without sending.
			File fi = new File(media.getUrl());
			if (!fi.exists()) {
				for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
					if ((m.getMediaKind() == media.getMediaKind()) && (m.getIndex() == media.getIndex())) {
						m.setCount(11);
						report.saveReport();
						break;
					}
				}

				LogUtil.logWarning(logTag, 
						"文件不存在:" + media.getUrl() + ", " + mediaNum);
			} else {
				LogUtil.logDebug(logTag, 
						"开始上报多媒体: " + mediaNum);
				// upload part by part until every part has been sent
				while (media.getType() > media.getState()) {
					// Type 4 reports use the shared builder with message type 3; other reports
					// build a shorter query keyed by report id and media id instead of a media
					// number.
					String httpParam;
					if(report.getTypeId() == 4) {
						httpParam = buildMediaRequest(media, mediaNum, report.getTaskNum(), "3");
					}
					else {
						String reportID = String.valueOf(report.getReportId());
						File file = new File(media.getUrl());
						httpParam = "reqType=uploadMedia&reportID=" + reportID
								+ "&mediaID=" + media.getIndex()
								+ "&remark=retries_" + 0 + "" + "&mediaType="
								+ media.getMediaKind() + "&dealType=" + 0
								+ "&mediaName="
								+ URLEncoder.encode(file.getName())
								+ "&totalParts=" + media.getType() + "&partNo="
								+ (media.getState() + 1);
					}

				
					// The part number sent is the state plus one, so with state 0 and type 3 the
					// first request has partNo=1 and totalParts=3.
					cr = uploadMediaPart(media, httpParam);
					results.add(cr);

					// Two failure shapes are handled: no reply at all, replaced by a -999 network
					// error result so the logging below can read it, or a reply with a nonzero
					// error code.
					if ((cr == null) || (cr.getErrorCode() != 0)) {
						if (cr == null) {
							LogUtil.logWarning(logTag, "上传网络错误");
							cr = new CommonResult(-999, "网络连接错误,请检查手机数据连接是否有误.", "");
						} else if (cr.getResultStr().equals("-6")) {
							for (MultimediaInfo m1 : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
								if ((m1.getMediaKind() == media.getMediaKind()) && (m1.getIndex() == media.getIndex())) {
									m1.setCount(10000);
									report.saveReport();
									break;
								}
							}
						}
						Log.e(logTag, "ErrorDesc" + cr.getErrorDesc()
								+ "ResultStr" + cr.getResultStr());
						LogUtil.logWarning(logTag, 
								"上传失败: " + cr.getErrorDesc()
										+ ". httpParam=" + httpParam);
						break;
					}

					// Progress is recorded on the report's entry with the same kind and index, and
					// saved after each part, so an interrupted upload resumes at the next part.
					// When state reaches type the entry gets count 2 and will be skipped by later
					// selections.
					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() == media.getMediaKind()) && (m.getIndex() == media.getIndex())) {
							m.setState(m.getState() + 1);
							if (m.getType() == m.getState()) {
								m.setCount(2);
							}
							report.saveReport();

							break;
						}
					}

				}

				// Reached after the loop ends; a nonzero code here means the break above was
				// taken. The matching entry gets count 10 unless it already holds 10000, the
				// report is saved, and the method returns at once.
				if ((cr == null) || (cr.getErrorCode() != 0)) {
					LogUtil.logWarning(logTag, cr.getErrorDesc());
					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() != media.getMediaKind())
								|| (m.getIndex() != media.getIndex()))
							continue;
						if (m.getCount() != 10000) {
							m.setCount(10);
						}
						report.saveReport();

						return results;
					}

					return results;
				}

				LogUtil.logDebug(logTag, 
						"完成上报多媒体: " + mediaNum + ", ErrorCode="
								+ cr.getErrorCode());
			}
		}
		return results;
	}

	/**
	 * Works like sendMediaList, but every media number uses the task number with "_1_", and every
	 * part goes to the primary server with message type 1.
	 */
	private static List sendMediaListDirect(ArrayList mediaList,
			InspectReport report) {
		List results = new ArrayList();
		CommonResult cr = null;
		for (Iterator localIterator = mediaList.iterator(); localIterator
				.hasNext();) {
			MultimediaInfo media = (MultimediaInfo) localIterator.next();
			// Example: task number "T9" and index 5 give "T9_1_5".
			String mediaNum = report.getTaskNum()
					+ "_"
					+ 1 + "_"
					+ media.getIndex() ;
			File fi = new File(media.getUrl());
			if (!fi.exists()) {
				for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
					if ((m.getMediaKind() != media.getMediaKind())
							|| (m.getIndex() != media.getIndex()))
						continue;
					// Unlike sendMediaList, this loop does not break, so every entry with the same
					// kind and index is updated. Each gets priority one above the configured retry
					// limit, the current time, and count 11.
					m.setPriority(AppConfig.getMediaRetry() + 1);
					m.setCreatedTime(new Date());
					m.setCount(11);
					report.saveReport();
				}

				LogUtil.logWarning(logTag, 
						"文件不存在:" + media.getUrl() + ", " + mediaNum);
			} else {
				LogUtil.logDebug(logTag, 
						"开始上报多媒体: " + mediaNum);
				// Each pass sends the part at the current state; the loop ends after the last part
				// or on the first failure, which breaks out to the failure marking below.
				while (media.getType() > media.getState()) {
					String httpParam = buildMediaRequest(media, mediaNum,
							report.getTaskNum(), "1");
					cr = uploadMediaPartWithType(media, httpParam, AppConfig.getPrimaryServer());
					results.add(cr);

					if ((cr == null) || (cr.getErrorCode() != 0)) {
						if (cr == null) {
							LogUtil.logWarning(logTag, "上传网络错误");
							cr = new CommonResult(-999, "网络连接错误,请检查手机数据连接是否有误.", "");
						} else if (cr.getResultStr().equals("-6")) {
							for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
								if ((m.getMediaKind() == media.getMediaKind())
										&& (m.getIndex() == media.getIndex())) {
									m.setCount(10000);
									report.saveReport();
									break;
								}
							}
						}
						Log.e(logTag, "ErrorDesc" + cr.getErrorDesc()
								+ "ResultStr" + cr.getResultStr());
						LogUtil.logWarning(logTag, 
								"上传失败: " + cr.getErrorDesc()
										+ ". httpParam=" + httpParam);
						break;
					}

					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() == media.getMediaKind())
								&& (m.getIndex() == media.getIndex())) {
							m.setState(m.getState() + 1);
							if (m.getType() == m.getState()) {
								m.setCount(2);
							}
							report.saveReport();
							break;
						}
					}

				}

				if ((cr == null) || (cr.getErrorCode() != 0)) {
					LogUtil.logWarning(logTag, cr.getErrorDesc());
					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() != media.getMediaKind())
								|| (m.getIndex() != media.getIndex()))
							continue;
						if (m.getCount() != 10000) {
							m.setCount(10);
						}
						report.saveReport();
						return results;
					}

					return results;
				}

				LogUtil.logDebug(logTag, 
						"完成上报多媒体: " + mediaNum + ", ErrorCode="
								+ cr.getErrorCode());
			}
		}
		return results;
	}

	/**
	 * Works like sendMediaListDirect, but each request also carries file size, block size, this
	 * part's size and a last-part flag, and goes to the secondary server.
	 */
	private static List sendMediaListBlocks(ArrayList mediaList,
			InspectReport report) {
		List results = new ArrayList();
		CommonResult cr = null;
		for (Iterator localIterator = mediaList.iterator(); localIterator
				.hasNext();) {
			MultimediaInfo media = (MultimediaInfo) localIterator.next();
			String mediaNum = report.getTaskNum()
					+ "_"
					+ 1 + "_"
					+ media.getIndex();
			File fi = new File(media.getUrl());
			if (!fi.exists()) {
				for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
					if ((m.getMediaKind() != media.getMediaKind())
							|| (m.getIndex() != media.getIndex()))
						continue;
					// A missing file here raises the matching entries' priority by one, stamps the
					// time, and sets count 10 instead of 11. Because 10 is not filtered out during
					// selection, these entries are queued again on the next call.
					m.setPriority(media.getPriority() + 1);

					m.setCreatedTime(new Date());
					m.setCount(10);

					report.saveReport();
				}

				LogUtil.logWarning(logTag, 
						"文件不存在:" + media.getUrl() + ", " + mediaNum);
			} else {
				LogUtil.logDebug(logTag, 
						"开始上报多媒体: " + mediaNum);
				while (media.getType() > media.getState()) {
					// The same media number is built again on every pass; it always equals
					// mediaNum.
					String reportNumber = report.getTaskNum()
							+ "_"
							+ 1 + "_"
							+ media.getIndex();
					String psbID = report.getTaskNum();
					File file = new File(media.getUrl());
					// The part size is what remains of the file after the earlier parts, capped at
					// one block. Example: a 250000-byte file, a 100000-byte block and state 2 give
					// min(50000, 100000) = 50000, and with type 3 the last-part flag is true. The
					// retries field carries the entry's priority.
					String httpParam = "reqType=uploadMedia&cardID=1220"
							+ "&mediaNum="
							+ reportNumber
							+ "&remark=retries_"
							+ media.getPriority()
							+ "&mediaType="
							+ media.getMediaKind()
							+

							"&msgType=" + "1"
							+ "&dealType=0" + "&taskNum=" + psbID
							+ "&mediaName="
							+ URLEncoder.encode(file.getName()) + "&mediaSize="
							+ file.length() + "&blockSize="
							+ AppConfig.getBlockSize() + "&partSize="
							+ Math.min(file.length() - media.getState() * AppConfig.getBlockSize(),
									AppConfig.getBlockSize())
							+ "&endFlag=0" + "&lastPart="
							+ (media.getType() == media.getState() + 1)
							+ "&totalParts=" + media.getType() + "&partNo="
							+ (media.getState() + 1) + "&missionID=10028";

					// Sent with uploadMediaPartWithType, which skips state times block size bytes
					// of the file and sends at most one block.
					cr = uploadMediaPartWithType(media, httpParam, AppConfig.getSecondaryServer());
					results.add(cr);

					if ((cr == null) || (cr.getErrorCode() != 0)) {
						if (cr == null) {
							LogUtil.logWarning(logTag, "上传网络错误");
							cr = new CommonResult(-999, "网络连接错误,请检查手机数据连接是否有误.", "");
						} else if (cr.getResultStr().equals("-6")) {
							for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
								if ((m.getMediaKind() == media.getMediaKind())
										&& (m.getIndex() == media.getIndex())) {
									m.setCount(10000);
									report.saveReport();
									break;
								}
							}
						}
						Log.e(logTag, "ErrorDesc" + cr.getErrorDesc()
								+ "ResultStr" + cr.getResultStr());
						LogUtil.logWarning(logTag, 
								"上传失败: " + cr.getErrorDesc()
										+ ". httpParam=" + httpParam);
						break;
					}

					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() == media.getMediaKind())
								&& (m.getIndex() == media.getIndex())) {
							m.setState(m.getState() + 1);

							if (m.getType() == m.getState()) {
								m.setCount(2);
							}

							report.saveReport();
							break;
						}
					}
				}

				if ((cr == null) || (cr.getErrorCode() != 0)) {
					LogUtil.logWarning(logTag, cr.getErrorDesc());
					for (MultimediaInfo m : (ArrayList<MultimediaInfo>) report.getAllMedia()) {
						if ((m.getMediaKind() != media.getMediaKind())
								|| (m.getIndex() != media.getIndex()))
							continue;
						if (m.getCount() != 10000) {
							m.setCount(10);
						}
						report.saveReport();
						return results;
					}

					return results;
				}
				LogUtil.logDebug(logTag, 
						"完成上报多媒体: " + mediaNum + ", ErrorCode="
								+ cr.getErrorCode());
			}
		}
		return results;
	}

	/**
	 * Builds the query shared by the type 4 and direct paths. The part number is the saved state
	 * plus one, and the file name and app name are URL-encoded with the platform default charset.
	 */
	private static String buildMediaRequest(MultimediaInfo media,
			String mediaNum, String taskNum, String msgType) {
		File file = new File(media.getUrl());
		// Retries are fixed at 0; totalParts and partNo tell the server which part of the media
		// this is.
		String httpParam = "reqType=uploadMedia&product=" + 0
				+
				"&cardID=" + URLEncoder.encode(AppConfig.appNameDefault)
				+ "&mediaNum=" + mediaNum + "&remark=retries_" + 0 + "" +
				"&mediaType=" + media.getMediaKind() + "&msgType=" + msgType
				+ "&dealType=" + 0
				+ "&taskNum=" + taskNum + "&mediaName="
				+ URLEncoder.encode(file.getName()) + "&totalParts=" + media.getType()
				+ "&partNo=" + (media.getState() + 1);
		return httpParam;
	}

	/**
	 * When media type is above 1, sends only the block at the current state, read into a
	 * block-sized buffer; otherwise it streams the whole file. Static synchronized, so it shares
	 * the class lock with the other synchronized methods here, and only one of them runs at a
	 * time.
	 */
	private static synchronized CommonResult uploadMediaPart(
			MultimediaInfo media, String httpParam) {
		CommonResult result = new CommonResult();
		result.setErrorCode(-1);

		// With the map flag on, the result is success with code 0, and no file is read and nothing
		// is sent.
		if (AppConfig.isMapOpened()) {
			try {
				result.setErrorCode(0);
			} catch (Exception e) {
				LogUtil.logError(logTag, 
								"Exception when InsertInto toPublicReportMedia."
										+ e);
			}
		} else {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(
						media.getUrl()));

				InputStream in = fis;
				// multi-part media: send only the current block
				if (media.getType() > 1) {
					byte[] bByte = new byte[AppConfig.getBlockSize()];
					int len = -1;
					try {
						// The offset is state times block size; with state 2 and a 100000-byte
						// block, reading starts at byte 200000. A single read can return fewer
						// bytes than the buffer holds, and only those bytes are sent.
						fis.skip(media.getState() * AppConfig.getBlockSize());
						len = fis.read(bByte);
					} catch (IOException e) {
						LogUtil.logErrorWithException(logTag, 
								"IOException when dealing media block.", e);
					}
					// A read that returns no bytes, or an IOException that left len at -1, fails
					// with code -1 before any request is made.
					if (len <= 0) {
						result.setErrorCode(-1);
						result.setErrorDesc("处理多媒体分块时异常.");
						return result;
					}
					in = new ByteArrayInputStream(bByte, 0, len);
				}
				// The facade result replaces the local one, so its error code is what the sender
				// checks. If this call throws, the generic handler below leaves the code at -1.
				result = DataAccessFacade.getInstance().requestWithStream(
						httpParam, in);
			} catch (OutOfMemoryError e) {
				LogUtil.logError(logTag, 
						"OutOfMemoryError when uploading.");
				result.setErrorCode(-1);
			} catch (FileNotFoundException e) {
				LogUtil.logErrorWithException(logTag, 
						"FileNotFoundException when uploading.", e);
				result.setErrorCode(-1);
				result.setErrorDesc("未找到多媒体文件[" + media.getUrl() + "]");
			} catch (Exception e) {
				// Other exceptions are only logged; the result keeps the -1 code set at the start.
				LogUtil.logError(logTag, 
						"Exception when uploading." + e);
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Same block reading and error handling as uploadMediaPart, but sends through
	 * requestWithStreamAndUrl to the given server address.
	 */
	private static synchronized CommonResult uploadMediaPartWithType(
			MultimediaInfo media, String httpParam, String url) {
		CommonResult result = new CommonResult();
		result.setErrorCode(-1);

		if (AppConfig.isMapOpened()) {
			try {
				result.setErrorCode(0);
			} catch (Exception e) {
				LogUtil.logError(logTag, 
								"Exception when InsertInto toPublicReportMedia."
										+ e);
			}
		} else {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(
						media.getUrl()));

				InputStream in = fis;
				// multi-part media: send only the current block
				if (media.getType() > 1) {
					byte[] bByte = new byte[AppConfig.getBlockSize()];
					int len = -1;
					try {
						fis.skip(media.getState() * AppConfig.getBlockSize());
						len = fis.read(bByte);
					} catch (IOException e) {
						LogUtil.logErrorWithException(logTag, 
								"IOException when dealing media block.", e);
					}
					if (len <= 0) {
						result.setErrorCode(-1);
						result.setErrorDesc("处理多媒体分块时异常.");
						return result;
					}
					in = new ByteArrayInputStream(bByte, 0, len);
				}
				result = DataAccessFacade.getInstance()
						.requestWithStreamAndUrl(httpParam, in, url);
			} catch (OutOfMemoryError e) {
				LogUtil.logError(logTag, 
						"OutOfMemoryError when uploading.");
				result.setErrorCode(-1);
			} catch (FileNotFoundException e) {
				LogUtil.logErrorWithException(logTag, 
						"FileNotFoundException when uploading.", e);
				result.setErrorCode(-1);
				result.setErrorDesc("未找到多媒体文件[" + media.getUrl() + "]");
			} catch (Exception e) {
				LogUtil.logError(logTag, 
						"Exception when uploading." + e);
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Uploads one head image file tagged with the URL-encoded user name, under the same class lock
	 * and map-flag shortcut as the media part uploads.
	 */
	public static synchronized CommonResult uploadHeadImage(String filepath,
			String userName) {

		CommonResult result = new CommonResult();
		result.setErrorCode(-1);
		String sCellPhone = userName;
		File file = new File(filepath);
		String httpParam = "reqType=uploadHeadImage&mediaName="
				+ URLEncoder.encode(file.getName()) + "&sCellPhone="
				+ URLEncoder.encode(sCellPhone);

		if (AppConfig.isMapOpened()) {

			try {
				result.setErrorCode(0);
			} catch (Exception e) {
				LogUtil.logError( logTag, "Exception when InsertInto toPublicReportMedia."+ e);
			}
		} else {

			InputStream in = null;
			try {
				// A missing file is not an error here: the request still goes out with a null
				// stream and no mediaSize field. When the file exists, the whole file is streamed
				// and its length is sent.
				if (file.exists()) {
					httpParam += "&mediaSize=" + file.length();
					FileInputStream fis = new FileInputStream(file);
					in = fis;
				}
				// The facade result replaces the local one. Only FileNotFoundException is caught
				// here, so other exceptions reach the caller after the finally block closes the
				// stream.
				result = DataAccessFacade.getInstance().requestWithStream(httpParam, in);
			} catch (FileNotFoundException e) {
				LogUtil.logErrorWithException(logTag, "FileNotFoundException when uploading.", e);
				result.setErrorCode(-1);
				result.setErrorDesc("未找到多媒体文件[" + filepath + "]");
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
