/*
 * Runnable that, when run, downloads one media file through MultimediaDownloadTask; the source and
 * the target path are constants, so every run fetches the same file.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;

final class MediaDownloadTask implements Runnable {
    final MyCaseActivity activity;
    MediaDownloadTask(MyCaseActivity invoker){
        this.activity = invoker;
    }
    @Override
    public final void run() {
        MultimediaDownloadTask.downloadFile("http://203.0.113.44:8080/eUrbanMobileServer/home/MIServlet/process.htm?product=500&reqType=downloadMedia&mediaName=PublicCG/PublicReport/3/3_1_test.jpg","sdcard/123.jpg");
    }
}
