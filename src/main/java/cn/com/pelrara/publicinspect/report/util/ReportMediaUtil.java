/*
 * Moves media between capture or picker activities and an InspectReport. The start methods launch
 * camera, gallery, recorder, music-picker or video activities with request codes; the handle
 * methods take the returned paths, compress, watermark and rename images, and add MultimediaInfo
 * entries to the report's lists. Each successful handle call then shows the layout once the report
 * holds more than one media item, and refreshes the grid. picPath and photoTime are set by
 * startCameraCapture and read by handleMediaResult, so saveState and restoreState must carry them
 * across activity recreation. Delete methods either remove directly or open a confirmation dialog,
 * and the spinner setup methods attach chained selection listeners and fill the top-level lists
 * from EventTypeDao.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.Validator;
import cn.com.pelrara.publicinspect.EventTypeDao;
import cn.com.pelrara.publicinspect.home.HomeNews;
import cn.com.pelrara.publicinspect.multimedia.CameraActivity;
import cn.com.pelrara.publicinspect.multimedia.MusicPickerActivity;
import cn.com.pelrara.publicinspect.multimedia.SoundRecorder;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;
import cn.com.pelrara.publicinspect.multimedia.MultimediaTools;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Instances hold the pending camera capture state; most other members are static and stateless.
 */
public final class ReportMediaUtil {

	public static int PHOTO_REQUEST_CODE = 100;
	public static int ALT_PHOTO_REQUEST_CODE = 101;
	// 选择位置（ChooseLocActivity）的请求码
	public static final int REQUEST_CHOOSE_LOCATION = 20;

	/**
	 * Target file of the current system-camera capture, or empty when none. handleMediaResult may
	 * replace it with the gallery's newest photo path.
	 */
	private String picPath = "";
	/**
	 * Launch time in milliseconds of the system camera, or 0 when unset; handleMediaResult resets
	 * it to 0 only when it gets past the capture checks.
	 */
	private long photoTime = 0;

	/**
	 * In this class it is only written to and read back from the saved-state bundle.
	 */
	private int currentButtonIndex = 0;

	public ReportMediaUtil() {
	}

	/**
	 * Both branches use request code 1, which handleMediaResult treats as a photo result. The
	 * in-app camera returns its files as a "photos" list, while the system camera writes to
	 * picPath.
	 */
	public final void startCameraCapture(Activity activity) {
		if (AppConfig.isEcamEnabled()) {
			Intent i = new Intent();
			i.setClass(activity, CameraActivity.class);
			i.putExtra("photoDir", AppConfig.getPicRoot());
			activity.startActivityForResult(i, 1);
		} else {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("return-data", false);
			// The file name is the current time as 14 digits (yyyyMMddHHmmss) plus ".jpg" under
			// the picture root. That shape is the one handleMediaResult later treats as already
			// processed.
			picPath = AppConfig.getPicRoot() + new SimpleDateFormat(
					"yyyyMMddHHmmss").format(new Date()) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					picPath)));
			activity.startActivityForResult(intent, 1);
			// 记录拍照启动的时间，用于判断系统图库中的照片是否为本次拍摄的重复照片
			photoTime = new Date().getTime();
		}
	}

	/**
	 * mediaType 4 skips watermarking; handleMediaResultDefault passes 0. Request code 1 handles
	 * camera results and 2 a gallery pick. Any other code adds nothing but still rescans and
	 * refreshes.
	 */
	public final void handleMediaResult(Activity activity, int requestCode,
			Intent intent, InspectReport model, GridView grid, ViewGroup layout,
			int mediaType) {
		// strPath ends as the path added to the report. sysPath is a second path to rescan when it
		// differs, or empty.
		String strPath = "";
		String sysPath = "";
		if (requestCode == 1) {// 照片
			if (AppConfig.isEcamEnabled()) {
				// Each returned path is registered in the media store as type 0 before
				// addPhotoToReport checks its existence and duplicates.
				if (intent != null && intent.hasExtra("photos")) {
					ArrayList<String> list = intent.getStringArrayListExtra("photos");
					for (String path : list) {
						MultimediaTools.insertMediaIntoSystem(path, 0);
						addPhotoToReport(activity, path, model);
					}
				}
			} else {
				// Sorting by _ID descending makes the first row the newest image in external
				// storage. Column 1 of that row is taken as its file path.
				ContentResolver resolver = activity.getContentResolver();
				Cursor cursor = resolver.query(Media.EXTERNAL_CONTENT_URI,
						null, null, null, Media._ID + " desc");
				if (cursor.moveToFirst()) {// 不为空
					strPath = cursor.getString(1);
				} else {
					strPath = "";
				}
				cursor.close();

				File selPic = new File(picPath);
				// This branch runs when the gallery's newest image is not picPath and exists on
				// disk. That can mean the camera app saved a second copy, or saved only to the
				// gallery.
				if (strPath != null && !strPath.equalsIgnoreCase(picPath)
						&& (new File(strPath)).exists()) {
					// 系统图库中最新的照片与指定的拍照路径不同
					File sysSelPic = new File(strPath);
					// Both files exist. The gallery copy counts as a duplicate when it has the
					// same length and was either modified after the launch time or within 5000 ms
					// of picPath. Example: equal lengths and 3000 ms apart means the gallery
					// record and file are deleted and only picPath is kept.
					if (selPic.exists()) {
						// 两张照片时间相近且大小相同，视为重复，从系统库中删除
						long timeDif = Math.abs(sysSelPic.lastModified()
								- selPic.lastModified());
						if (((photoTime > 0 && photoTime < sysSelPic.lastModified())
							|| timeDif < 5000)
								&& sysSelPic.length() == selPic.length()) {
							MultimediaTools.deleteMediaFromSystem(strPath);
							sysPath = "";
						} else {
							sysPath = strPath;
						}
					} else {
						// 指定路径下没有照片，判断系统图库中的照片是否为刚刚拍摄的
						long curTime = Calendar.getInstance().getTimeInMillis();
						// picPath is missing, so the gallery photo is accepted if it was modified
						// within 10000 ms of now. A file 4 s old is adopted as picPath; one 12 s
						// old gives the failure toast and returns.
						if (Math.abs(sysSelPic.lastModified() - curTime) < 10000) {
							picPath = strPath;
							sysPath = strPath;
						} else {
							Toast.makeText(activity, "拍摄照片失败.", Toast.LENGTH_LONG)
									.show();
							return;
						}
					}
				} else {
					// The newest gallery image is picPath itself, has a null path or is missing,
					// so success depends only on picPath existing.
					if (!selPic.exists()) {// 完全不存在，拍照失败了
						Toast.makeText(activity, "拍摄照片失败.", Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						sysPath = "";
					}
				}
				// Clears the launch time so it cannot mark a later capture as a duplicate. The
				// failure returns above skip this reset.
				photoTime = 0;// 每次用完之后重置
				// 压缩图片，首先检查大小是否符合
				if (!"".equals(picPath) && !FileUtil.isPicSizeValid(picPath)) {// 大于指定值
					Toast.makeText(
							activity,
							"您拍摄的照片大小超过" + AppConfig.getPicLongSize()
									+ "KB，系统将自动压缩图片。",
							Toast.LENGTH_LONG).show();
					LogUtil.logDebug("[ReportUtil]", "[addPhotoResult]"
							+ "拍摄的照片大小超过" + AppConfig.getPicLongSize()
							+ "KB，系统将自动压缩图片。");
					// 需要自动压缩
					if (!MultimediaTools.resizePic(picPath, picPath,
							AppConfig.getPicWidth())) {
						Toast.makeText(activity, "压缩图片失败.", Toast.LENGTH_LONG)
								.show();
						LogUtil.logDebug("[ReportUtil]",
								"[addPhotoResult]" + "压缩图片失败, picPath="
										+ picPath);
						return;
					}
				}
				// 接下来增加水印
				if (mediaType != 4
						&& !MultimediaTools.doWatermark(picPath)) { // 增加水印
					// 报错，保持原图不变
					LogUtil.logDebug("[ReportUtil]", "[addPhotoResult]"
							+ "增加水印失败, picPath=" + picPath);
				}

				// 将照片加入系统媒体库
				if (!picPath.equalsIgnoreCase(strPath)) {
					// Reached after watermarking, whose failure is only logged and keeps the
					// unmarked image. picPath is registered here unless it equals strPath, which
					// happens when it was adopted from the gallery and is already a media record.
					MultimediaTools.insertMediaIntoSystem(picPath, 0);
					strPath = picPath;
				}

				addPhotoToReport(activity, strPath, model);
			}
		} else if (requestCode == 2) { // 从图库中获取图片
			// Request code 2 expects a content URI for one picked image.
			Uri uri = intent.getData();
			if (uri == null) {
				Toast.makeText(activity, "文件无法选择.", Toast.LENGTH_LONG).show();
				return;
			}

			strPath = FileUtil.getPathFromUri(activity, uri);
			if (strPath == null) {
				Toast.makeText(activity, "文件无法选择.", Toast.LENGTH_LONG).show();
				return;
			}
			// 压缩图片，首先检查大小
			if (!FileUtil.isPicSizeValid(strPath)) {// 大于指定值
				// The picked file itself is overwritten by the resized image; a failure returns
				// without adding it.
				Toast.makeText(
						activity,
						"您选择的照片大小超过" + AppConfig.getPicLongSize()
								+ "KB，系统将自动压缩图片。", Toast.LENGTH_LONG)
						.show();
				LogUtil.logDebug("[ReportUtil]",
						"[addPhotoResult]" + "选择的照片大小超过"
								+ AppConfig.getPicLongSize() + "KB，系统将自动压缩图片。");
				// 需要自动压缩
				if (!MultimediaTools.resizePic(strPath, strPath,
						AppConfig.getPicWidth())) {
					Toast.makeText(activity, "压缩图片失败.", Toast.LENGTH_LONG)
							.show();
					LogUtil.logDebug("[ReportUtil]",
							"[addPhotoResult]" + "压缩图片失败, strPath=" + strPath);
					return;
				}
			}
			File selPic = new File(strPath);
			String picName = selPic.getName();
			// dotIndex is -1 when the name has no dot, and then the whole name is tested against
			// the pattern.
			int dotIndex = picName.lastIndexOf(".");

			// 文件名已是时间格式的不再处理
			if (Validator.matches2(
					dotIndex >= 0 ? picName.substring(0, dotIndex) : picName,
					"([1-2])([0-9]{3})([0-1])([0-9])([0-3])([0-9])([0-2])([0-9])([0-5])([0-9])([0-5])([0-9])")) {
				// A base name that Validator.matches2 accepts against the 14-digit time pattern is
				// treated as already processed and is neither watermarked nor renamed. Example:
				// "IMG_1234.jpg" has base "IMG_1234", fails the pattern, and so is watermarked and
				// renamed.
				sysPath = strPath;
			} else {
				// The watermark is drawn into the picked file in place, and its failure leaves the
				// image unchanged.
				if (mediaType != 4
						&& !MultimediaTools.doWatermark(strPath)) { // 增加水印
					// 报错，保持原图不变
					LogUtil.logDebug("[ReportUtil]", "[addPhotoResult]"
							+ "增加水印失败, strPath=" + strPath);
				}
				// 最后以当前时间重命名该文件
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String fileName = dateFormat.format(new Date());
				String newPhotoPath = "";
				// The extension comes from the last dot of the file name. A name with no dot
				// keeps its old name, and its file and media record stay as they are.
				if (dotIndex >= 0) {
					// The file stays in the same directory with a time-stamped base and its old
					// extension. Example: ".../DCIM/IMG_1234.jpg" becomes ".../DCIM/" plus 14
					// digits plus ".jpg".
					newPhotoPath = selPic.getParent()
							+ "/"
							+ fileName
							+ picName.substring(dotIndex);
				} else {
					newPhotoPath = strPath; // 图片没有扩展名
				}
				File newPhoto = new File(newPhotoPath);
				// deleteMediaFromSystem also deletes the file, so it runs only after a rename;
				// without one the picked file is kept under its old path.
				if (!newPhotoPath.equals(strPath) && selPic.renameTo(newPhoto)) {
					// 从系统媒体库删除原文件记录
					MultimediaTools.deleteMediaFromSystem(strPath);
					// 将新文件加入系统媒体库
					MultimediaTools.insertMediaIntoSystem(newPhotoPath, 0);
				} else {
					newPhotoPath = strPath;
				}

				// Setting both to one path makes the scan below run once.
				strPath = sysPath = newPhotoPath;
			}
			addPhotoToReport(activity, strPath, model);
		}
		// strPath is still empty when the in-app camera branch or an unknown request code ran.
		// Scan exceptions are swallowed so the layout and grid updates still happen.
		try {
			MultimediaTools.scanMediaFile(strPath);
			if (!sysPath.equals(strPath)) {
				MultimediaTools.scanMediaFile(sysPath);
			}
		} catch (Exception ex) {
		}
		// 多媒体文件数大于1时显示列表
		if (model.getVideoList().size() + model.getAudioList().size()
				+ model.getImageList().size() > 1
				&& layout.getVisibility() == View.GONE) {
			// The layout is only ever made visible here, never hidden again.
			layout.setVisibility(View.VISIBLE);
		}

		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Passes mediaType 0, so photos get a watermark.
	 */
	public final void handleMediaResultDefault(Activity activity,
			int requestCode, Intent intent, InspectReport model, GridView grid,
			ViewGroup layout) {
		this.handleMediaResult(activity, requestCode, intent, model, grid,
				layout, 0);
	}

	/**
	 * A missing file or a path already in the report gives a toast and adds nothing. Images use
	 * MultimediaInfo type 0, while audio uses 1 and video uses 2 elsewhere in this class.
	 */
	private static void addPhotoToReport(Activity activity, String strPath,
			InspectReport model) {

		if (!(new File(strPath)).exists()) {
			Toast.makeText(activity, R.string.report_photo_not_exist,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (model.containsImage(strPath)) {
			Toast.makeText(activity, R.string.report_photo_in_list,
					Toast.LENGTH_SHORT).show();
			return;
		}

		MultimediaInfo mInfo = new MultimediaInfo(strPath, 0);

		// 上报阶段需同时更新图片数量
		if (model.getStage() == 2) {
			// In stage 2, adding a photo raises the retry count. removePhotoAt and
			// PhotoDeleteListener lower it again.
			model.setRetryCount(model.getRetryCount() + 1);
			model.getImageList().add(mInfo);
		}
		else {
			model.getImageList().add(mInfo);
		}

	}

	public final void saveState(Bundle bundle) {
		// Keys must match the ones read in restoreState.
		bundle.putString("picPath", picPath);
		bundle.putLong("photoTime", photoTime);
		bundle.putInt("currentButtonIndex", currentButtonIndex);
	}

	public final void restoreState(Bundle savedState) {
		if (savedState == null) {
			return;
		}
		// A missing picPath becomes "" so later string comparisons in handleMediaResult do not
		// meet null. A null bundle leaves all fields as they are.
		picPath = savedState.getString("picPath");
		picPath = picPath == null ? "" : picPath;
		photoTime = savedState.getLong("photoTime", 0);
		currentButtonIndex = savedState.getInt("currentButtonIndex", 0);
	}

	/**
	 * mediaType 0, 1 and 2 choose image, audio or video content; any other value keeps the image
	 * defaults. The caller picks the request code. A failure to start the chooser is logged and
	 * shown as a toast instead of being thrown.
	 */
	public static void startMediaPicker(Activity activity
		, int requestCode, int mediaType) {
		String msgTitle = "Add Photo", type = "image/*";
		switch (mediaType) {
		case 0:
			type = "image/*";
			msgTitle = "Add Photo";
			break;
		case 1:
			type = "audio/*";
			msgTitle = "Add Sound";
			break;
		case 2:
			type = "video/*";
			msgTitle = "Add Video";
			break;
		}

		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(type);
			Intent chooser = Intent.createChooser(intent, msgTitle);
			activity.startActivityForResult(chooser, requestCode);
		} catch (Exception ex) {
			LogUtil.logErrorWithException("[ReportUtil]",
					"[addMedia]type=" + mediaType, ex);
			Toast.makeText(activity, "操作失败.", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * 录音
	 */
	public static void startSoundRecording(Activity activity) {
		// Both branches use request code 3. The in-app recorder is used when enabled; otherwise
		// any app that can return "audio/amr" content is asked.
		if (AppConfig.isErecEnabled()) {
			Intent i = new Intent();
			i.setClass(activity, SoundRecorder.class);
			activity.startActivityForResult(i, 3);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("audio/amr");
			activity.startActivityForResult(intent, 3);
		}
	}
	
	public static void pickMusicFile(Activity activity){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// setClass makes the intent explicit, so only MusicPickerActivity receives it despite the
		// GET_CONTENT action. Its request code is 4.
		intent.setClass(activity, MusicPickerActivity.class);
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * A null intent does nothing. With a data URI one file is added. Without one, the intent must
	 * carry a map under EXTRA_SELECTED_AUDIOS, and a missing map ends in the caught exception and
	 * the error toast.
	 */
	public static void handleSoundResult(Activity activity, Intent intent,
			InspectReport model, GridView grid, ViewGroup layout) {
		try {
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri == null) {
					@SuppressWarnings("unchecked")
					HashMap<String, String> selectAudios = (HashMap<String, String>) intent
							.getSerializableExtra(MusicPickerActivity.EXTRA_SELECTED_AUDIOS);
					// Only the map's values are used, as file paths; its keys are ignored.
					if (!selectAudios.isEmpty()) {
						for (Map.Entry<String, String> item : selectAudios
								.entrySet()) {
							addSoundToReport(activity, model, item.getValue(),
									grid, layout);
						}
					}
					return;
				}
				String strPath = FileUtil.getPathFromUri(activity, uri);
				addSoundToReport(activity, model, strPath, grid, layout);
			}
		} catch (Exception ex) {
			Toast.makeText(activity, R.string.report_add_file_exception,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Follows the same existence and duplicate checks as photos, but adds type 1 entries and
	 * raises uploadedCount in stage 2. It refreshes the layout and grid once per added file.
	 */
	private static void addSoundToReport(Activity activity,
			InspectReport model, String strPath, GridView grid,
			ViewGroup layout) {
		if (!(new File(strPath)).exists()) {
			Toast.makeText(activity, R.string.report_sound_not_exist,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (model.containsAudio(strPath)) {
			Toast.makeText(activity, R.string.report_sound_in_list,
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (model.getStage() == 2) {
			model.setUploadedCount(model.getUploadedCount() + 1);
		}

		model.getAudioList().add(
				new MultimediaInfo(strPath, 1));

		// 多媒体文件数大于1时显示列表
		if (model.getVideoList().size() + model.getAudioList().size()
				+ model.getImageList().size() > 1
				&& layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		}
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/*
	 * 视频
	 */
	public static void startVideoCapture(Activity activity) {
		// Quality 0 asks for low quality, and the duration limit is 30 seconds. The result returns
		// with request code 10.
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
		activity.startActivityForResult(intent, 10);
	}

	/**
	 * The intent carries either a "videos" path list or a data URI. For a URI, request code 10 is
	 * always taken as video, while code 11 is accepted only when the MIME type contains "video".
	 */
	public static void handleVideoResult(Activity activity, int requestCode,
			Intent intent, InspectReport model, GridView grid, ViewGroup layout) {
		String strPath = "";
		if (intent != null && intent.hasExtra("videos")) {
			ArrayList<String> list = intent.getStringArrayListExtra("videos");
			for (String path : list) {
				// Each path is registered in the media store as type 2 before the existence and
				// duplicate checks.
				MultimediaTools.insertMediaIntoSystem(path, 2);
				if (!(new File(path)).exists()) {
					Toast.makeText(activity, R.string.report_video_not_exist,
							Toast.LENGTH_SHORT).show();
					continue;
				}
				if (model.containsVideo(path)) {
					Toast.makeText(activity, R.string.report_video_in_list,
							Toast.LENGTH_SHORT).show();
					continue;
				}
				if (model.getStage() == 2) {
					model.setFailedCount(model.getFailedCount() + 1);
				}

				// 列表末尾一项始终保持在最后
				int vLen = model.getVideoList().size();
				if (vLen == 1) {// 只有末尾一项，插入到最前
					model.getVideoList().add(
							0,
							new MultimediaInfo(path, 2));
				} else {// 先移出末尾一项，加入新视频后再放回末尾
					MultimediaInfo curPos = (MultimediaInfo) model.getVideoList().get(vLen - 1);
					model.getVideoList().remove(vLen - 1);
					model.getVideoList().add(
							new MultimediaInfo(path, 2));
					model.getVideoList().add(curPos);
				}
			}
		} else {
			strPath = FileUtil.getPathFromUri(activity, intent.getData());
			String type = intent.getType();
			// When the intent has no explicit type, the type is resolved from its data URI through
			// the content resolver.
			type = type == null ? intent.resolveType(activity) : type;
			if (requestCode == 10
					|| (requestCode == 11 && type
							.contains("video"))) {
				if (!(new File(strPath)).exists()) {
					Toast.makeText(activity, R.string.report_video_not_exist,
							Toast.LENGTH_SHORT).show();
				} else if (model.containsVideo(strPath)) {
					Toast.makeText(activity, R.string.report_video_in_list,
							Toast.LENGTH_SHORT).show();
				} else {
					if (model.getStage() == 2) {
						model.setFailedCount(model.getFailedCount() + 1);
					}
					// 列表末尾一项始终保持在最后
					int vLen = model.getVideoList().size();
					if (vLen == 1) {// 只有末尾一项，插入到最前
						model.getVideoList().add(0,
								new MultimediaInfo(strPath, 2));
					} else {// 先移出末尾一项，加入新视频后再放回末尾
						MultimediaInfo curPos = (MultimediaInfo) model.getVideoList().get(vLen - 1);
						model.getVideoList().remove(vLen - 1);
						model.getVideoList().add(
								new MultimediaInfo(strPath, 2));
						model.getVideoList().add(curPos);
					}
				}
			} else {
				Toast.makeText(activity, R.string.report_media_type_wrong,
						Toast.LENGTH_SHORT).show();
			}
		}
		// In the list branch strPath stays empty, because the list entries were already registered
		// in the media store above.
		try {
			MultimediaTools.scanMediaFile(strPath);
		} catch (Exception ex) {
		}
		// 多媒体文件数大于1时显示列表
		if (model.getVideoList().size() + model.getAudioList().size()
				+ model.getImageList().size() > 1
				&& layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		}
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Removes the photo without a dialog and without touching the media store. In stage 2 it
	 * lowers the retry count that addPhotoToReport raised.
	 */
	public static void removePhotoAt(InspectReport model, GridView grid, int position) {
		if (model.getStage() == 2) {
			model.setRetryCount(model.getRetryCount() - 1);
		}
		model.getImageList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * The draft variants change only the draft's list and keep no counters.
	 */
	public static void removePhotoFromDraft(HomeNews draft, GridView grid, int position) {
		draft.getImageList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Deletion is refused with a toast while isFileUnusedInCase reports the file in use for this
	 * report's unique id. Otherwise PhotoDeleteListener acts on the positive button, and the
	 * negative button only dismisses.
	 */
	public final void confirmDeletePhoto(final Activity activity,
			final InspectReport model, final GridView grid, final int position) {
		if (!MultimediaInfo
				.isFileUnusedInCase(model.getUniqueId(), ((MultimediaInfo) model.getImageList()
						.get(position)).getUrl())) {
			Toast.makeText(activity, "此图片正在上传，暂时无法删除",
					Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.report_photo_delete_dialog_title)
					.setMessage(R.string.report_photo_delete_dialog_msg)
					.setPositiveButton(R.string.button_positive,
							new PhotoDeleteListener(this, model, position, grid))
					.setNegativeButton(R.string.button_negative, null).show();
		}
	}

	/**
	 * Lowers the uploadedCount that addSoundToReport raises in stage 2.
	 */
	public static void removeSoundAt(InspectReport model, GridView grid, int position) {
		if (model.getStage() == 2) {
			model.setUploadedCount(model.getUploadedCount() - 1);
		}
		model.getAudioList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public static void removeSoundFromDraft(HomeNews draft, GridView grid, int position) {
		draft.getAudioList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public final void confirmDeleteSound(final Activity activity,
			final InspectReport model, final GridView grid, final int position) {
		// Uses the same in-use check as confirmDeletePhoto, applied to the audio entry at
		// position.
		if (!MultimediaInfo
				.isFileUnusedInCase(model.getUniqueId(), ((MultimediaInfo) model.getAudioList()
						.get(position)).getUrl())) {
			Toast.makeText(activity, "此声音正在上传，暂时无法删除",
					Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.report_sound_delete_dialog_title)
					.setMessage(R.string.report_sound_delete_dialog_msg)
					.setPositiveButton(
							R.string.button_positive,
							new AudioDeleteListener(this, model, position,
									activity, grid))
					.setNegativeButton(R.string.button_negative, null).show();
		}
	}

	/**
	 * Lowers the failedCount that handleVideoResult raises in stage 2.
	 */
	public static void removeVideoAt(InspectReport model, GridView grid, int position) {
		if (model.getStage() == 2) {
			model.setFailedCount(model.getFailedCount() - 1);
		}
		model.getVideoList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public static void removeVideoFromDraft(HomeNews draft, GridView grid, int position) {
		draft.getVideoList().remove(position);
		((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
	}

	public final void confirmDeleteVideo(final Activity activity,
			final InspectReport model, final GridView grid, final int position) {
		// Uses the same in-use check as confirmDeletePhoto, applied to the video entry at
		// position.
		if (!MultimediaInfo
				.isFileUnusedInCase(model.getUniqueId(), ((MultimediaInfo) model.getVideoList()
						.get(position)).getUrl())) {
			Toast.makeText(activity, "此视频正在上传，暂时无法删除",
					Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(activity)
					.setTitle(R.string.report_video_delete_dialog_title)
					.setMessage(R.string.report_video_delete_dialog_msg)
					.setPositiveButton(
							R.string.button_positive,
							new VideoDeleteListener(this, model, position,
									activity, grid))
					.setNegativeButton(R.string.button_negative, null).show();
		}
	}

	/**
	 * Wires a rec type → maker → type → object chain. The listeners are attached before the first
	 * adapter is set, so the initial selection reaches them. typeSpinner and objectSpinner must be
	 * non-null.
	 */
	public final void setupCategorySpinners(final Activity activity,
			final InspectReport model, Spinner recTypeSpinner,
			Spinner makerSpinner, Spinner typeSpinner, Spinner objectSpinner) {
		final EventTypeDao dao = new EventTypeDao();

		// The check form (CheckTaskActivity) hands no rec type and maker spinners: its categories
		// are the task's.
		if (recTypeSpinner != null)
			recTypeSpinner.setOnItemSelectedListener(new RecTypeSelectListener(this,
				recTypeSpinner, model, makerSpinner, typeSpinner, objectSpinner,
				dao, activity));
		if (makerSpinner != null)
			makerSpinner.setOnItemSelectedListener(new MakerSelectListener(this,
				makerSpinner, model, typeSpinner, objectSpinner, dao, activity));
		typeSpinner.setOnItemSelectedListener(new TypeSelectListener(this,
				typeSpinner, model, objectSpinner, dao, activity));
		objectSpinner.setOnItemSelectedListener(new ObjectSelectListener(this,
				objectSpinner, model));

		// 第一个下拉列表初始化
		if (recTypeSpinner != null && recTypeSpinner.getAdapter() == null) {
			// Only rec types with ID 1 or 2 are offered. Each row is a map with "ID" and "Name"
			// keys, and Name is the displayed text. The adapter is set only once, so repeated
			// setup keeps the current list and selection.
			ArrayList list = EventTypeDao.queryList("RecType",
					new String[] { "ID", "Name" }, "ID=1 or ID=2");
			SimpleAdapter adapter = new SimpleAdapter(activity, list,
					R.layout.simple_spinner_item, new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			recTypeSpinner.setAdapter(adapter);
			selectSpinnerItem(recTypeSpinner, model.getRecTypeId());
		}
	}

	/**
	 * Here the rec type is fixed to ID 3, and only the type → child part of the chain gets
	 * listeners.
	 */
	public final void setupTypeSpinners(final Activity activity,
			final InspectReport model, Spinner recTypeSpinner,
			Spinner typeSpinner, Spinner childSpinner) {
		final EventTypeDao dao = new EventTypeDao();

		typeSpinner.setOnItemSelectedListener(new ReportTypeSelectListener(this,
				typeSpinner, model, childSpinner, dao, activity));
		childSpinner.setOnItemSelectedListener(new ReportChildSelectListener(this,
				childSpinner, model));

		// 第一个下拉列表初始化
		if (recTypeSpinner.getAdapter() == null) {
			ArrayList list = EventTypeDao.queryList("RecType",
					new String[] { "ID", "Name" }, "ID=3");
			SimpleAdapter adapter = new SimpleAdapter(activity, list,
					R.layout.simple_spinner_item, new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			recTypeSpinner.setAdapter(adapter);
			// Row 0 is written into the model as its rec type, so the query must return at least
			// one row.
			model.setRecTypeId((String) ((HashMap<String, String>) recTypeSpinner
					.getItemAtPosition(0)).get("ID"));
		}
		// 第二个初始化
		if (typeSpinner.getAdapter() == null) {
			// Event types are limited to those under rec type 3. The model's saved type is
			// reselected when it is present.
			ArrayList list = EventTypeDao.queryList("EventType",
					new String[] { "ID", "Name" }, "RECTYPEID=3");
			SimpleAdapter adapter = new SimpleAdapter(activity, list,
					R.layout.simple_spinner_item, new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			selectSpinnerItem(typeSpinner, model.getEventTypeId());
		}
	}

	/**
	 * Same layout as setupTypeSpinners but for rec type 4, with a single type spinner and no child
	 * level.
	 */
	public final void setupEventSpinners(final Activity activity,
			final InspectReport model, Spinner recTypeSpinner,
			Spinner typeSpinner) {
		new EventTypeDao();

		typeSpinner.setOnItemSelectedListener(new EventTypeSelectListener(this,
				typeSpinner, model));

		// 第一个下拉列表初始化
		if (recTypeSpinner.getAdapter() == null) {
			ArrayList list = EventTypeDao.queryList("RecType",
					new String[] { "ID", "Name" }, "ID=4");
			SimpleAdapter adapter = new SimpleAdapter(activity, list,
					R.layout.simple_spinner_item, new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			recTypeSpinner.setAdapter(adapter);
			model.setRecTypeId((String) ((HashMap<String, String>) recTypeSpinner
					.getItemAtPosition(0)).get("ID"));
		}
		// 第二个初始化
		if (typeSpinner.getAdapter() == null) {
			ArrayList list = EventTypeDao.queryList("EventType",
					new String[] { "ID", "Name" }, "RECTYPEID=4");
			SimpleAdapter adapter = new SimpleAdapter(activity, list,
					R.layout.simple_spinner_item, new String[] { "Name" },
					new int[] { android.R.id.text1 });
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			typeSpinner.setAdapter(adapter);
			selectSpinnerItem(typeSpinner, model.getEventTypeId());
		}
	}

	/**
	 * 选中下拉列表中ID与value相同的项；仅当该项已被选中时返回true
	 */
	public static boolean selectSpinnerItem(Spinner spin, String value) {
		if (value == null || "".equals(value))
			return false;
		// Example: for rows with IDs "1" and "2" and "1" selected, value "2" calls setSelection(1)
		// and returns false. Every row must have an "ID" entry.
		HashMap<String, String> map = (HashMap<String, String>) spin
				.getSelectedItem();
		if (map != null && map.get("ID").equals(value)) {
			return true;
		}

		// Selects the first matching row; with no match the selection stays as it was.
		if (spin.getAdapter() != null && spin.getAdapter().getCount() > 0) {
			for (int i = 0; i < spin.getAdapter().getCount(); i++) {
				map = (HashMap<String, String>) spin.getAdapter().getItem(i);
				if (map.get("ID").equals(value)) {
					spin.setSelection(i);
					break;
				}
			}
		}
		return false;
	}

	/**
	 * 以list（ID、Name的行）填充下拉列表，并选中ID为selectedId的项
	 */
	static void fillSpinner(Activity activity, Spinner spinner, ArrayList list, String selectedId) {
		// Builds the same row-to-text adapter as the setup methods. An empty selectedId leaves the
		// spinner on its default row.
		SimpleAdapter adapter = new SimpleAdapter(activity, list,
				R.layout.simple_spinner_item, new String[] { "Name" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		selectSpinnerItem(spinner, selectedId);
	}

}
