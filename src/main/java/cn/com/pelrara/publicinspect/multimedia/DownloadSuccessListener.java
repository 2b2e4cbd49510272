/*
 * Callback that MultimediaDownloadTask invokes on the UI thread when the download or an existing
 * file yields true.
 */
package cn.com.pelrara.publicinspect.multimedia;

/**
 * 多媒体异步下载成功类
 */
public interface DownloadSuccessListener {
    public abstract void onSuccess();
}
