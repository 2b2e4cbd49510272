/*
 * Extracts a zip archive entry by entry from a stream, copying each file through one reused 8 KB
 * buffer. Entries ending in the given suffix can go into a separate directory by bare file name.
 * All other entries keep their archive path under the destination directory, which they must not
 * leave. Any I/O failure is logged and reported as false.
 */
package cn.com.pelrara.publicinspect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩包工具
 */
public final class ZipUtil {

	private static final String TAG = "[ZipUtil]";

	private ZipUtil() {
	}

	/**
	 * 解压zip包
	 * @param zipPath 压缩包路径
	 * @param destDir 解压目录，包内路径保持不变
	 * @param suffix 指定后缀（如".sql"），为null时不区分
	 * @param suffixDir 带指定后缀的文件直接解压到此目录（不带包内路径），为null时与其它文件一样处理
	 * @return 是否成功
	 */
	public static boolean unzip(String zipPath, String destDir, String suffix, String suffixDir) {
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				File target;
				if (suffix != null && suffixDir != null && !entry.isDirectory()
						&& name.toLowerCase().endsWith(suffix.toLowerCase())) {
					target = new File(suffixDir, new File(name).getName());
				} else {
					target = new File(destDir, name);
					// 包内路径不得跳出解压目录
					String base = new File(destDir).getCanonicalPath() + File.separator;
					// An entry that resolves outside destDir, such as "../x", fails this
					// canonical-prefix test. That aborts the whole extraction with false, and
					// files written before it stay on disk.
					if (!target.getCanonicalPath().startsWith(base)) {
						throw new IOException("非法的压缩包路径: " + name);
					}
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(target);
				try {
					int len;
					// read returns -1 at the end of the current entry, not of the whole archive,
					// so each file gets only its own bytes.
					while ((len = zis.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
				zis.closeEntry();
			}
			return true;
		} catch (IOException e) {
			LogUtil.logErrorWithException(TAG, "解压失败: " + zipPath, e);
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
