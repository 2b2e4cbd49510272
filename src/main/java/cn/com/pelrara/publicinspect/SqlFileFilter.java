/*
 * Accepts file names ending in ".sql" in any letter case, so "Init.SQL" passes; the dir argument
 * is ignored.
 */
package cn.com.pelrara.publicinspect;

import java.io.File;
import java.io.FilenameFilter;

/** sql文件过滤器 */
final class SqlFileFilter  implements FilenameFilter {
	@Override
	public final boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".sql");
	}
}
