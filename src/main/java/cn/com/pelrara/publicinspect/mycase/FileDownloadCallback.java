/*
 * Success callback for a multimedia download: when it fires, it opens the stored local file
 * through FileUtil using the adapter's context.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

import java.io.File;

final class FileDownloadCallback implements DownloadSuccessListener{
    final MyCaseListAdapter adapter;
    final File file;
    FileDownloadCallback(MyCaseListAdapter myadapter,File file){
        this.adapter = myadapter;
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        FileUtil.openFile(adapter.context, file);
    }
}
