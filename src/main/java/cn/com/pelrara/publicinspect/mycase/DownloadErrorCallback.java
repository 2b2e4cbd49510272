/*
 * Failure callback for a multimedia download that tells the user, with a short toast in the
 * adapter's context, that the media could not be fetched.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class DownloadErrorCallback implements DownloadFailListener{
    final MyCaseListAdapter adapter;
    DownloadErrorCallback(MyCaseListAdapter myadapter){
        this.adapter = myadapter;
    }
    @Override
    public final void onFailure() {
        Toast.makeText(adapter.context, "下载多媒体失败", Toast.LENGTH_SHORT).show();
    }
}
