/*
 * Download-success callback that opens the stored file with FileUtil, using the adaptor's context.
 * The path is fixed at construction, so each instance opens only that one file.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import java.io.File;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

final class FileOpenCallback implements DownloadSuccessListener
{

    FileOpenCallback(NearbyCaseAdaptor nearbycaseadaptor, File file)
    {
        adaptor = nearbycaseadaptor;
        filePath = file;
    }

    @Override
    public final void onSuccess()
    {
        FileUtil.openFile(adaptor.context, filePath);
    }

    final NearbyCaseAdaptor adaptor;
    final File filePath;
}
