/*
 * Download-failure callback for the task list: it shows a short toast saying the media download
 * failed, using the adapter's context.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.multimedia.DownloadFailListener;

final class TaskListErrorCallback implements DownloadFailListener
{
    final TaskListAdapter adapter;

    TaskListErrorCallback(TaskListAdapter adapterParam)
    {
        adapter = adapterParam;
    }

    @Override
    public final void onFailure()
    {
        Toast.makeText(adapter.context, "下载多媒体失败", Toast.LENGTH_SHORT).show();
    }
}
