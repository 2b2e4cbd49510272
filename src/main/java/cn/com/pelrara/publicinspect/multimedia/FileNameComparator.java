/*
 * Sorts files by String.compareTo on their names, which is case-sensitive.
 */
package cn.com.pelrara.publicinspect.multimedia;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名排序音乐文件，决定FileMusicPickerActivity列表的行顺序
 */
final class FileNameComparator implements Comparator<File> {
	final FileMusicPickerActivity activity;

	FileNameComparator(FileMusicPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(File file1, File file2) {
		// The comparison goes by UTF-16 code units, so "B.mp3" sorts before "a.mp3".
		return file1.getName().compareTo(file2.getName());
	}
}
