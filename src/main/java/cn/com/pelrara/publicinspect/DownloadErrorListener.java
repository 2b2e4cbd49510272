/*
 * Empty callback type; the downloader holds a field of it only.
 */
package cn.com.pelrara.publicinspect;

public interface DownloadErrorListener
{
}
