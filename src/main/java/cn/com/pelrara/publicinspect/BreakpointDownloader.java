/*
 * Downloads a remote file over HTTP into "<fileSavePath>.temp", resuming from the temp file's
 * current length with a Range header, and renames the temp file to fileSavePath once its length
 * equals the remote size. The remote size comes from getRemoteSize, which first confirms with a
 * GET in checkRemoteExists that the URL answers 200, then reads Content-Length from a separate
 * POST connection. The copy loop shares running, paused and lock with stop/start/pause/resume,
 * which are meant to be called from other threads. Progress is reported as the cumulative byte
 * count after each written chunk.
 */
package cn.com.pelrara.publicinspect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

public final class BreakpointDownloader
{
    private DownloadCompleteListener completeListener;
	private DownloadProgressListener progressListener;
	private DownloadErrorListener errorListener;
    /**
     * Volatile because stop() runs on another thread while the copy loop reads this flag without
     * locking; once false, later downloads also skip the copy loop until start() sets it back.
     */
    private volatile boolean running = true;
    /**
     * Monitor that guards paused; the loop checks paused and waits under it, and resume() notifies
     * under it, so a resume cannot slip in between the check and the wait.
     */
    private Object lock = new Object();
    private boolean paused = false;

    /**
     * 断点下载
     *
     * @return 全部下载成功返回true, 否则返回false
     */
    public final boolean download(String fileSavePath, String fileUrl)
    {
        // Resolves relative fileUrl values against the configured server URL.
        return downloadWithBaseUrl(fileSavePath, fileUrl, AppConfig.getServerUrl());
    }
    
    /**
     * Returns true only when the temp file reaches the remote size; problems during the transfer
     * are logged and reported as false instead of thrown.
     */
    public final boolean downloadWithBaseUrl(String fileSavePath, String fileUrl, String baseUrl)
    {
        boolean isFullyDownloadOver = false;

        String tempPath = fileSavePath + ".temp"; // 下载临时文件
        long downloadSize = 0; // 已下载大小
        long tempSize = 0; // 返回的文件大小

        // 初始化已下载大小
        File tempFile = new File(tempPath);
        File uploadedFile = new File(fileSavePath);
        // An existing finished file is deleted and any temp file is kept, so the download resumes
        // or restarts from the temp length; otherwise parent directories and an empty temp file
        // are created.
        if (uploadedFile.exists()) {
            uploadedFile.delete();
        }
        else {
            String parentdir = uploadedFile.getParentFile().getAbsolutePath();
            if (!(new File(parentdir)).exists()) {
                (new File(parentdir)).mkdirs();
            }
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                }
                catch (IOException e) {
                    LogUtil.logErrorWithException("[HttpTransByBreakPoint]", "createTempFile", e);
                }
            }
        }
        // Resume offset is the bytes already in the temp file, 0 when it does not exist.
        downloadSize = tempFile.length();

        // 开始下载
        HttpURLConnection conn = null;
        RandomAccessFile threadfile = null;
        InputStream inStream = null;
        try
        {
            URL url = null;
            if (baseUrl == null || baseUrl.equals("") || fileUrl == null || fileUrl.startsWith("http")) {
                if (fileUrl == null || !fileUrl.startsWith("http")) {
                    return false;
                }
            	url = new URL(encodeChinese(fileUrl));
            }
            else {
            	url = new URL(baseUrl + "/" + encodeChinese(fileUrl));
            }
            // 获取总大小
            tempSize = getRemoteSize(url);
            // A size of 0 or -1 (existence check failed, request failed, or no length reported)
            // ends the call as incomplete without touching the temp file.
            if (tempSize <= 0)
            {
                if (this.errorListener != null)
                {
                }
                return isFullyDownloadOver;
            }
            
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;");

            // 设置range请求头
            downloadSize = (downloadSize > tempSize) ? 0 : (downloadSize < tempSize) ? downloadSize : tempSize;
            if (downloadSize != tempSize)
            {
                conn.setRequestProperty("RANGE", "bytes=" + downloadSize + "-");
                LogUtil.logDebug("[HttpTransByBreakPoint]", "[断点下载" + fileUrl + "]RANGE:bytes=" + downloadSize + "-" + tempSize);
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(60 * 1000);
                conn.setDoOutput(false);
                inStream = conn.getInputStream();
                threadfile = new RandomAccessFile(tempPath, "rw");
                // Truncating to the offset discards stale bytes beyond it, e.g. an oversized temp
                // file restarted at 0, before appending.
                threadfile.setLength(downloadSize);
                threadfile.seek(downloadSize);
                byte[] buffer = new byte[8192]; // 8KB
                int len;
                // running is checked before each read, so stop() takes effect at the next chunk
                // boundary; a chunk already read when pause() is called is written after resume.
                while (running && (len = inStream.read(buffer)) != -1)
                {
                    synchronized (lock) {
                        if (paused) {
                            try {
                                lock.wait();
                            }
                            catch (Exception e) {
                                LogUtil.logErrorWithException("[HttpTransByBreakPoint]", "pauseThread", e);
                            }
                        }
                    }
                    threadfile.write(buffer, 0, len);
                    downloadSize += len;
                    if (this.progressListener != null)
                    {
                        progressListener.onProgress(downloadSize);
                    }
                }
                // Completeness is judged from the temp file's length on disk, so a stopped or
                // short stream leaves it incomplete and the next call resumes from there.
                if (tempSize == tempFile.length()) { // 以临时文件的实际大小判断是否下载完整
                    isFullyDownloadOver = true;
                }
                LogUtil.logDebug("[HttpTransByBreakPoint]", "远程文件:" + fileUrl + "下载至:" + tempPath + ";完成" + tempFile.length() + "/" + tempSize);
            }
            else {
            	isFullyDownloadOver = true;
            }
            if (isFullyDownloadOver) {
            	tempFile.renameTo(uploadedFile);
                if (this.completeListener != null) {
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception marks the download incomplete; the partial temp file stays for the
            // next attempt.
            isFullyDownloadOver = false;
            if (this.errorListener != null) {
                ex.getMessage();
            }
            LogUtil.logErrorWithException("[HttpTransByBreakPoint]", "[download]断点下载未完成", ex);
        }
        finally
        {
            if (conn != null) {
                conn.disconnect();
            }
            if (threadfile != null) {
                try {
                    threadfile.close();
                }
                catch (IOException ex) {

                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                }
                catch (IOException ex) {

                }
            }
        }
        return isFullyDownloadOver;
    }
    
    /**
     * Percent-encodes each character in U+4E00..U+9FA5 one at a time with URLEncoder's
     * default-charset overload; every other character, including spaces, passes through unchanged.
     */
    private static String encodeChinese(String fileUrl) {
    	String newUrl = "";
    	for (int i = 0; i < fileUrl.length(); i++) {
    		String c = fileUrl.substring(i, i + 1);
    		if (Validator.matches2(c, "^[\u4e00-\u9fa5]+$")) {
    			c = URLEncoder.encode(c);
    		}
    		newUrl += c;
    	}
    	return newUrl;
    }

	/**
	 * Yields -1 when the existence check fails or the connection throws, otherwise the parsed
	 * Content-Length header, falling back to getContentLength when the header is absent.
	 */
	private static long getRemoteSize(URL url)
    {
        long fileSize = -1; // 文件大小
        String remotePath = url.toString();
        if (checkRemoteExists(remotePath)) {
	        HttpURLConnection conn = null;
	        try
	        {
	            conn = (HttpURLConnection) url.openConnection();
	            conn.setRequestMethod("POST");
	            conn.setRequestProperty("Content-Type", "text/xml;");
	            // Asking for identity encoding keeps the reported length equal to the raw bytes
	            // the download will receive.
	            conn.setRequestProperty("Accept-Encoding", "identity"); // 抵制gzip
	            if (conn.getHeaderField("Content-Length") == null) {
	                fileSize = conn.getContentLength();
	            }
	            else {
	                fileSize = NumberParser.parseLong(conn.getHeaderField("Content-Length"));
	            }
	        }
	        catch (Exception e) {
	        	LogUtil.logErrorWithException("[HttpTransByBreakPoint]", "[getRemoteSize]url=" + url.getPath(), e);
	        }
	        finally {
	            if (conn != null) {
	                conn.disconnect();
	            }
	        }
        }
        return fileSize;
    }
    
    /**
     * Issues a full GET with a new client, treats only status 200 as existing, and shuts down that
     * client's connection manager every time.
     */
    private static boolean checkRemoteExists(String remotePath) {
        boolean flag = false;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpGet consumerhttpget = new HttpGet(remotePath);
        try {
            HttpResponse response = httpclient.execute(consumerhttpget);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                flag = true;
            }
        }
        catch (Exception e) {
        	LogUtil.logError("[HttpTransByBreakPoint]", "--fileIsNotExist()--");
        }
        finally {
            httpclient.getConnectionManager().shutdown();
        }
        LogUtil.logVerbose("[HttpTransByBreakPoint]", "...fileIsExist() return= " + flag);
        return flag;
    }

	public final void setProgressListener(DownloadProgressListener progressListener)
    {
        this.progressListener = progressListener;
    }

    public final boolean isRunning()
    {
        return this.running;
    }

    public final boolean isPaused()
    {
        return this.paused;
    }

    /**
     * Only clears the flag; a thread blocked in pause keeps waiting until resume() wakes it.
     */
    public final void stop()
    {
        this.running = false;
    }
	
    public final void start()
    {
        this.running = true;
    }
    
    public final void pause()
    {
        synchronized (lock) {
            this.paused = true;
        }
    }

    /**
     * notifyAll wakes the copy loop blocked in lock.wait so it writes the pending chunk and
     * continues.
     */
    public final void resume()
    {
        synchronized (lock) {
            this.paused = false;
            lock.notifyAll();
        }
    }
}
