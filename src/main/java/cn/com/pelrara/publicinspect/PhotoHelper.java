/*
 * Helps take photos, pick images and open report files. startCamera stores the target path and the
 * start time in instance fields, and handleCameraResult reads them later, so both must be called
 * on the same instance in that order. handleCameraResult compares the newest media-store image
 * with the saved file and settles on one path. It may then compress the photo, watermarks it and
 * registers it in the media store. The static helpers resolve a gallery result to a path, or open
 * a report file and download it first when needed.
 */
package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 隐患照片helper
 */
public final class PhotoHelper
{
	public static int CAMERA_REQUEST_CODE  = 100;
	public static int GALLERY_REQUEST_CODE = 101;
	/**
	 * 照片路径
	 */
	private String	 photoPath             = "";
	/**
	 * 开始拍照时的当前时间毫秒数
	 */
	private long	 captureTime           = 0;
	private int		 pendingState          = 0;

	/**
	 * 启动相机拍照，照片保存到图片目录下以当前时间命名的文件中
	 */
	public final void startCamera(Activity activity) {

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/*
		 * 不返回缩略图数据
		 */
		cameraIntent.putExtra("return-data", false);

		// The name has only seconds precision, so two captures within the same second get the same
		// file name.
		photoPath = AppConfig.getPicRoot()
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ ".jpg";

		// The camera writes the full-size image straight to this file Uri.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(photoPath)));

		activity.startActivityForResult(cameraIntent, 1);
		// Recorded after launching the camera and compared later with the newest media-store
		// image's modification time.
		this.captureTime = new Date().getTime();

	}

	/**
	 * 从图库中选择图片
	 */
	public static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		/* 取得相片后返回本画面 */
		activity.startActivityForResult(Intent.createChooser(intent, "Add Photo"), 2);
	}

	/**
	 * 打开文件，本地不存在时先下载
	 * 
	 * @param filePath 本地文件路径
	 * @param url 下载地址
	 */
	public static void openReportFile(Activity activity, String filePath, String url) {
		try {
			File file = new File(filePath);
			// On a download, FileOpenCallback gets the same File, so the downloaded copy at
			// filePath is opened on success.
			if (file.exists()) {
				FileUtil.openFile(activity, file);
				LogUtil.logDebug("[ReportUtil]", "file:" + file.getPath());
			} else {
				MediaDownloadTask voiceDownloader = new MediaDownloadTask(activity);
				voiceDownloader.setSuccessListener(new FileOpenCallback(activity, file));
				voiceDownloader.setFailureListener(new DownloadFailCallback(activity));
				voiceDownloader.execute(url, filePath);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[ReportUtil]", "打开文件异常", e);
			Toast.makeText(activity, "打开文件异常", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 相机返回
	 * 
	 * @return 图片路径，失败时为null
	 */
	public final String handleCameraResult(Activity activity) {
		// Sorting by _ID descending makes the first row the most recently added image.
		String picPath = null;
		/*
		 * 从媒体库中取出图片的信息
		 */
		Cursor cursor = activity.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
				null, MediaStore.Images.ImageColumns._ID + " desc");
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// The DATA column of the newest media-store row (highest _ID) is taken as its file path.
				picPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
			} else {
				picPath = "";
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		/*
		 * 判断媒体库中最新的图片是否为当前拍摄的照片：
		 * 拍摄后生成或与保存的照片修改时间相差小于5秒，且大小相同。
		 * 保存的照片不存在时，若媒体库图片为10秒内生成，则使用媒体库中的图片。
		 */
		File saveFile = new File(this.photoPath);
		// The newest media-store image is a different file that exists, which can happen when the
		// camera also saves its own copy.
		if ((picPath != null) && (!picPath.equalsIgnoreCase(this.photoPath))
				&& new File(picPath).exists()) {
			File newfile = new File(picPath);
			if (saveFile.exists()) {
				long timediff = Math.abs(newfile.lastModified()
						- saveFile.lastModified());
				// It counts as a duplicate if modified after capture start or within 5 s of the
				// saved file, e.g. 3000 ms apart; when the sizes also match, the media-store copy
				// is deleted and photoPath is kept.
				if ((this.captureTime > 0 && this.captureTime < newfile.lastModified())
						|| (timediff < 5000)) {
					if (newfile.length() == saveFile.length()) {
						MediaTools.deleteMediaFromSystem(activity, picPath);
					}
				}

			} else {
				// The saved file is missing, so the media image is adopted only if modified within
				// 10 s of now in either direction; a 12000 ms gap fails with null.
				long timediff = newfile.lastModified()
						- Calendar.getInstance().getTimeInMillis();
				if (Math.abs(timediff) < 10000) {
					this.photoPath = picPath;
				} else {
					Toast.makeText(activity, "拍摄照片失败.", Toast.LENGTH_LONG).show();
					return null;
				}
			}
		} else {
			// The newest media image is our own file, or there is none, so success depends only on
			// the saved file existing.
			if (!saveFile.exists()) {
				Toast.makeText(activity, "拍摄照片失败.", Toast.LENGTH_LONG).show();
				return null;
			}
		}

		// Cleared so the next result check cannot compare against a stale start time.
		this.captureTime = 0;	//复原
		/*
		 * 判断拍摄后的图片的大小，如果大于设定的值，系统自动进行压缩，并提示。
		 */
		if (!"".equals(this.photoPath)) {
			if (!(FileUtil.isPicSizeValid(this.photoPath))) {
				Toast.makeText(
						activity,
						"您拍摄的照片大小超过" + AppConfig.getPicLongSize() + "KB，系统将自动压缩图片。",
						Toast.LENGTH_LONG).show();
				LogUtil.logDebug("[ReportUtil]",
						"[addPhotoResult]拍摄的照片大小超过"
								+ AppConfig.getPicLongSize() + "KB，系统将自动压缩图片。");

				// Resizes in place to the configured width, and on failure no path is returned.
				boolean Resize = MediaTools.resizePicture(this.photoPath,
						this.photoPath, AppConfig.getPicWidth());

				if (!Resize) {
					Toast.makeText(activity, "压缩图片失败.", Toast.LENGTH_LONG).show();
					LogUtil.logDebug("[ReportUtil]",
							"[addPhotoResult]压缩图片失败, picPath=" + this.photoPath);
					return null;
				}
			}
		}

		// 对库中拍摄的图片进行处理
		if (!MediaTools.addWatermark(this.photoPath)) {
			LogUtil.logDebug("[ReportUtil]",
					"[addPhotoResult]增加水印失败, picPath=" + this.photoPath);
		}

		// If our own file was kept, it is registered in the media store and returned. If the media
		// image was adopted, the paths match and no insert happens.
		if (!this.photoPath.equalsIgnoreCase(picPath)) {
			MediaTools.insertMediaIntoSystem(activity, this.photoPath);
			picPath = this.photoPath;
		}
		return picPath;
	}

	/**
	 * 图库返回
	 * 
	 * @param data 图库返回的数据
	 * @return 选中文件的路径，无法选择时为null
	 */
	public static String getPickedFilePath(Activity activity, Intent data) {
		String filePath = null;
		Uri uriPath = null;
		// A cancelled or empty result yields no Uri, which gives a toast and a null return.
		if (data != null)
			uriPath = data.getData();

		if (uriPath == null) {
			Toast.makeText(activity, "文件无法选择.", Toast.LENGTH_LONG).show();
		} else {
			// data is non-null here because a Uri was read from it.
			String selectedFilePath = FileUtil.getPathFromUri(activity, uriPath, data.getDataString());
			if (selectedFilePath != null) {
				filePath = selectedFilePath;
			} else {
				Toast.makeText(activity, "文件无法选择.", Toast.LENGTH_LONG).show();
			}
		}
		return filePath;
	}

}
