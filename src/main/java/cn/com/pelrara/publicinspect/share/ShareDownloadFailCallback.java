/*
 * Failure listener for the share screen's image download. It only shows a short toast saying the
 * media download failed (下载多媒体失败), and the picture view stays empty.
 */
package cn.com.pelrara.publicinspect.share;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class ShareDownloadFailCallback implements DownloadFailListener {
    final ShareActivity activity;

    ShareDownloadFailCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure() {
        Toast.makeText(activity, "下载多媒体失败", Toast.LENGTH_SHORT).show();
    }
}
