/*
 * Download-success callback for the task list: once the download reports success, it opens the
 * file bound at construction through FileUtil, using the adapter's context.
 */
package cn.com.pelrara.publicinspect.tasks;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

import java.io.File;

final class TaskListOpenCallback implements DownloadSuccessListener
{
    final TaskListAdapter adapter;
    final File file;

    TaskListOpenCallback(TaskListAdapter adapterParam,
            File fileParam)
    {
        adapter = adapterParam;
        file = fileParam;
    }

    @Override
    public final void onSuccess()
    {
        FileUtil.openFile(adapter.context, file);
    }
}
