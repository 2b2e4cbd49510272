/*
 * Download-failure callback for the task screen's media: it shows a short failure toast using the
 * context passed in, not the activity, which it only stores.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class TaskMediaErrorCallback implements DownloadFailListener
{
    final CheckTaskActivity activity;
    final Context context;

    TaskMediaErrorCallback(CheckTaskActivity activityParam, Context contextParam)
    {
        activity = activityParam;
        context = contextParam;
    }

    @Override
    public final void onFailure()
    {
        Toast.makeText(context,
                "下载多媒体失败", Toast.LENGTH_SHORT).show();
    }
}
