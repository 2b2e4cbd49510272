/*
 * Download-success callback for the task screen's media: it opens the file bound at construction
 * through FileUtil with the context passed in; onSuccess does not use the stored activity.
 */
package cn.com.pelrara.publicinspect.tasks;

import android.content.Context;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

import java.io.File;

final class TaskMediaOpenCallback implements DownloadSuccessListener
{
    final CheckTaskActivity activity;
    final Context context;
    final File file;

    TaskMediaOpenCallback(CheckTaskActivity activityParam, Context contextParam,
            File fileParam)
    {
        activity = activityParam;
        context = contextParam;
        file = fileParam;
    }

    @Override
    public final void onSuccess()
    {
        FileUtil.openFile(context, file);
    }
}
