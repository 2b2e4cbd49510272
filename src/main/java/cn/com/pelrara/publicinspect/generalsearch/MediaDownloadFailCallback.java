/*
 * Download-failure callback that shows a short toast with a fixed message using the adaptor's
 * context; it changes no state and does not retry.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class MediaDownloadFailCallback implements DownloadFailListener
{

    MediaDownloadFailCallback(NearbyCaseAdaptor nearbycaseadaptor)
    {
        adaptor = nearbycaseadaptor;
    }

    @Override
    public final void onFailure()
    {
        Toast.makeText(adaptor.context, "\u4e0b\u8f7d\u591a\u5a92\u4f53\u5931\u8d25", Toast.LENGTH_SHORT).show();
    }

    final NearbyCaseAdaptor adaptor;
}
