package cn.com.pelrara.publicinspect;

/**
 * 下载进度监听器
 */
public interface DownloadProgressListener
{
	/**
	 * 下载进度变化时发生
	 * @param downSize 当前已下载文件大小
	 */
	public void onProgress(long downSize);
}
