/*
 * Success listener that, after a download, passes its fixed file and the adapter's context to
 * FileUtil.saveFile.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import java.io.File;

import cn.com.pelrara.publicinspect.FileUtil;
import cn.com.pelrara.publicinspect.multimedia.DownloadSuccessListener;

final class MediaSaveCallback implements DownloadSuccessListener {
    final NearByCGJiguanAdapter adapter;
    /**
     * Set at construction, so every success call saves this same file.
     */
    final File file;

    MediaSaveCallback(NearByCGJiguanAdapter nearbycgjiguanadapter, File file) {
        adapter = nearbycgjiguanadapter;
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        FileUtil.saveFile(adapter.context, file);
    }
}
