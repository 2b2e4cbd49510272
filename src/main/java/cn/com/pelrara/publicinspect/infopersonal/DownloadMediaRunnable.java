/*
 * Downloads one fixed media file to a fixed local path when run, by passing both strings to
 * MultimediaDownloadTask.downloadFile; run never reads the stored activity.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import cn.com.pelrara.publicinspect.multimedia.MultimediaDownloadTask;

final class DownloadMediaRunnable implements Runnable {
	
	final MyMessageActivity activity;
	
	DownloadMediaRunnable(
			final MyMessageActivity myMessageActivity) {
         this.activity = myMessageActivity;
	}
	   @Override
	   public final void run()
	   {
		     String url="http://203.0.113.44:8080/eUrbanMobileServer/home/MIServlet/process.htm?product=500&reqType=downloadMedia&mediaName=PublicCG/PublicReport/3/3_1_test.jpg";
		     String path="sdcard/123.jpg";
		     MultimediaDownloadTask.downloadFile(url, path);
	   }
}
