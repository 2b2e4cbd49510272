/*
 * Callback that MultimediaDownloadTask invokes on the UI thread when a download returns false.
 */
package cn.com.pelrara.publicinspect.multimedia;

/**
 * 多媒体异步下载失败类
 */
public interface DownloadFailListener {
    public abstract void onFailure();
}
