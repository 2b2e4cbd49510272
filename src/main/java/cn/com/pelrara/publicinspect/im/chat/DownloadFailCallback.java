/*
 * Handles a failed media download by hiding the progress bar of the adapter's last bound row and
 * showing a short toast that asks the user to retry.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.view.View;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class DownloadFailCallback implements DownloadFailListener
{
    final IMChatListAdapterUtil.DownloadMediaListener listener;

    DownloadFailCallback(IMChatListAdapterUtil.DownloadMediaListener downloadmedialistener)
    {
         listener=downloadmedialistener;
    }


    @Override
    public final void onFailure()
    {
     // Rows without a progress bar leave this null, but lastHolder itself must already be set or
     // this line throws.
     if(listener.util.lastHolder.progressBar != null) {
        listener.util.lastHolder.progressBar.setVisibility(View.GONE);
    }
    Toast.makeText(listener.util.context, "语音文件下载失败，请重试！", Toast.LENGTH_SHORT).show();
    }
}
