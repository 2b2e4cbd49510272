/*
 * Success listener for the share screen's image download: once the file is on disk it decodes the
 * first image path and shows the bitmap in the activity's share picture view.
 */
package cn.com.pelrara.publicinspect.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

final class ShareImageCallback implements DownloadSuccessListener {
    final ShareActivity activity;

    ShareImageCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // Reads the same path that ShareActivity.onCreate passed to the download as its
        // destination.
        Bitmap bgimage = BitmapFactory.decodeFile(activity.shareContent.getImagePaths().get(0));
        activity.sharePic.setImageBitmap(bgimage);
    }
}
