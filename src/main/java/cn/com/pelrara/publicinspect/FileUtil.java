package cn.com.pelrara.publicinspect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 文件工具类：文件读写、资源拷贝、按类型打开多媒体文件
 */
public final class FileUtil {

	private static final String TAG = "[FileUtil]";

	/** 读写缓冲区大小 */
	private static final int BUFFER_SIZE = 8192;

	private FileUtil() {
	}

	/**
	 * 建立文件所在目录
	 */
	private static void makeParentDirs(File file) {
		// A bare file name has no parent, so nothing is created. A failed mkdirs is ignored, and
		// the following open reports the error.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 关闭流，忽略异常
	 */
	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				// Close errors are dropped so that they cannot hide an exception already thrown in
				// the try block.
				closeable.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 把输入流写入指定路径的文件，完成后关闭输入流
	 * @param in 输入流
	 * @param destPath 目标文件路径
	 * @throws IOException 写入失败
	 */
	public static void copyStream(InputStream in, String destPath) throws IOException {
		File dest = new File(destPath);
		makeParentDirs(dest);
		OutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			// Both streams are closed in every case, including when the output file cannot be
			// opened, so the caller gives up the input stream; any IOException still propagates
			// after closing.
			closeQuietly(out);
			closeQuietly(in);
		}
	}

	/**
	 * 拷贝assets下的文件到指定路径
	 * @param assets AssetManager
	 * @param assetName assets中的文件名
	 * @param destPath 目标文件路径
	 * @return 是否成功
	 */
	public static boolean copyAsset(AssetManager assets, String assetName, String destPath) {
		try {
			// A missing asset makes assets.open throw, which is caught below and returns false.
			copyStream(assets.open(assetName), destPath);
			return true;
		} catch (IOException e) {
			LogUtil.logErrorWithException(TAG, "拷贝资源文件失败: " + assetName + " -> " + destPath, e);
			return false;
		}
	}

	/**
	 * 读取文件全部字节
	 * @param file 文件
	 * @return 文件内容，文件不存在或读取失败时为null
	 */
	public static byte[] readBytes(File file) {
		// Null, missing and directory paths return null without opening anything.
		if (file == null || !file.exists() || !file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The file length only presizes the buffer; the loop reads until the end of the
			// stream, so a file that grows in the meantime is still read fully.
			ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			LogUtil.logErrorWithException(TAG, "读取文件失败: " + file.getPath(), e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * 以UTF-8读取文本文件
	 * @param path 文件路径
	 * @return 文件内容，文件不存在或读取失败时为null
	 */
	public static String readFile(String path) {
		byte[] data = readBytes(new File(path));
		if (data == null) {
			return null;
		}
		try {
			// The String constructor declares UnsupportedEncodingException, a subclass of
			// IOException; UTF-8 is a required charset, so this catch is not expected to run.
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 字节写入文件（覆盖），自动建立目录
	 * @param data 内容
	 * @param file 文件
	 * @return 是否成功
	 */
	private static boolean writeBytes(byte[] data, File file) {
		// Null data or a null file returns false before any directory is created.
		if (data == null || file == null) {
			return false;
		}
		makeParentDirs(file);
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so its old content is replaced instead
			// of appended to.
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
			return true;
		} catch (IOException e) {
			LogUtil.logErrorWithException(TAG, "写文件失败: " + file.getPath(), e);
			return false;
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * 字节写入文件（覆盖）
	 * @param data 内容
	 * @param path 文件路径
	 * @return 是否成功
	 */
	public static boolean writeBytes(byte[] data, String path) {
		// A null path short-circuits to false without building a File.
		return path != null && writeBytes(data, new File(path));
	}

	/** 同writeBytes */
	public static boolean write(byte[] data, String path) {
		return writeBytes(data, path);
	}

	/** 同writeBytes */
	public static boolean saveBytes(byte[] data, String path) {
		return writeBytes(data, path);
	}

	/**
	 * 按指定编码把文本写入文件（覆盖）
	 * @param content 文本
	 * @param path 文件路径
	 * @param charset 编码
	 * @return 是否成功
	 */
	public static boolean writeFile(String content, String path, String charset) {
		if (content == null) {
			return false;
		}
		try {
			// An unknown charset name throws UnsupportedEncodingException, which is caught here
			// and turned into false.
			return writeBytes(content.getBytes(charset), path);
		} catch (IOException e) {
			LogUtil.logErrorWithException(TAG, "写文件失败: " + path, e);
			return false;
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean fileExists(String path) {
		// Null or empty paths count as missing without touching the file system.
		return path != null && path.length() > 0 && new File(path).exists();
	}

	/**
	 * 路径是否指向一个存在的文件
	 */
	public static boolean isValidPath(String path) {
		// A directory fails this check even though it exists.
		return fileExists(path) && new File(path).isFile();
	}

	/**
	 * 路径字符串是否为空
	 */
	public static boolean isEmpty(String path) {
		// Paths made only of whitespace count as empty.
		return path == null || path.trim().length() == 0;
	}

	/**
	 * 图片大小是否在配置的上限(KB)以内
	 * @param path 图片路径
	 * @return 不超过上限为true
	 */
	public static boolean isPicSizeValid(String path) {
		// A null path or a missing file counts as valid, so only an existing file over the limit
		// is rejected.
		if (path == null) {
			return true;
		}
		File file = new File(path);
		// The limit is in KB; for example, a limit of 200 allows up to 204800 bytes. The long
		// literal makes the product long so it does not overflow int.
		return !file.exists() || file.length() <= AppConfig.getPicLongSize() * 1024L;
	}

	/** 同isPicSizeValid */
	public static boolean isWithinSizeLimit(String path) {
		return isPicSizeValid(path);
	}

	/** 同isPicSizeValid */
	public static boolean isPhotoSizeAllowed(String path) {
		return isPicSizeValid(path);
	}

	/**
	 * 由Uri取得文件路径
	 * @param activity Activity
	 * @param uri 文件Uri
	 * @return 文件路径，无法取得时为null
	 */
	public static String getPathFromUri(Activity activity, Uri uri) {
		return getPathFromUri(activity, uri, null);
	}

	/**
	 * 由Uri取得文件路径
	 * @param context 上下文
	 * @param uri 文件Uri
	 * @param dataString Uri的原始字符串，查询不到时用它推出文件路径
	 * @return 文件路径，无法取得时为null
	 */
	public static String getPathFromUri(Context context, Uri uri, String dataString) {
		if (uri == null) {
			return null;
		}
		String path = null;
		// A file Uri gives its path directly, and a content Uri is looked up in the MediaStore
		// DATA column; any other scheme leaves the path null.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			path = uri.getPath();
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					// A provider without a DATA column gives index -1, which leaves the path null
					// for the fallback below.
					if (index >= 0) {
						path = cursor.getString(index);
					}
				}
			} catch (Exception e) {
				LogUtil.logErrorWithException(TAG, "查询文件路径失败: " + uri, e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if (path == null && dataString != null && dataString.startsWith("file://")) {
			path = Uri.parse(dataString).getPath();
		}
		return path;
	}

	/**
	 * 由文件扩展名取得MIME类型
	 */
	private static String getMimeType(String path) {
		// Locale.US keeps lower-casing independent of the device locale, so extension matching
		// behaves the same on every device.
		String name = path.toLowerCase(Locale.US);
		int dot = name.lastIndexOf('.');
		// Without a dot the extension is empty, and the text after the last dot counts, so
		// a.tar.gz gives gz.
		String ext = dot >= 0 ? name.substring(dot + 1) : "";
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			if ("amr".equals(ext) || "mp3".equals(ext) || "wav".equals(ext) || "aac".equals(ext)) {
				type = "audio/*";
			} else if ("3gp".equals(ext) || "mp4".equals(ext) || "avi".equals(ext)) {
				type = "video/*";
			} else if ("jpg".equals(ext) || "jpeg".equals(ext) || "png".equals(ext)
					|| "gif".equals(ext) || "bmp".equals(ext)) {
				type = "image/*";
			} else {
				type = "*/*";
			}
		}
		return type;
	}

	/**
	 * 用系统程序按指定类型打开文件
	 */
	private static void open(Context context, File file, String mimeType) {
		if (context == null || file == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtil.logError(TAG, "没有可打开该文件的程序: " + file.getPath());
			Toast.makeText(context, "没有可打开该文件的程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 按扩展名打开文件
	 */
	public static void openFile(Context context, File file) {
		if (file != null) {
			// Only the file name is passed, so dots in directory names cannot be taken as the
			// extension.
			open(context, file, getMimeType(file.getName()));
		}
	}

	/**
	 * 按扩展名打开文件
	 */
	public static void openFile(Context context, String path) {
		if (path != null) {
			openFile(context, new File(path));
		}
	}

	/** 打开文件（下载完成后），同openFile */
	public static void saveFile(Context context, File file) {
		// Only opens the file; nothing is written.
		openFile(context, file);
	}

	/**
	 * 以图片方式打开
	 */
	public static void openImage(Context context, String path) {
		if (path != null) {
			open(context, new File(path), "image/*");
		}
	}

	/** 同openImage */
	public static void openPhoto(Context context, String path) {
		openImage(context, path);
	}

	/**
	 * 以音频方式播放
	 */
	public static void playSound(Context context, String path) {
		if (path != null) {
			open(context, new File(path), "audio/*");
		}
	}

	/** 同playSound */
	public static void openSound(Context context, String path) {
		playSound(context, path);
	}

	/**
	 * 以视频方式播放
	 */
	public static void playVideo(Context context, String path) {
		if (path != null) {
			open(context, new File(path), "video/*");
		}
	}

	/** 同playVideo */
	public static void openVideo(Context context, String path) {
		playVideo(context, path);
	}
}
