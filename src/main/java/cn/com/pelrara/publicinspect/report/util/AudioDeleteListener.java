/*
 * Deletes one recorded audio clip of an inspection report when a dialog button is clicked. The
 * clip leaves the report's audio list, its media-store row and file are removed, and the grid is
 * redrawn. Every value is fixed at construction, so the position must still match the list when
 * the click arrives.
 */
package cn.com.pelrara.publicinspect.report.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.provider.MediaStore;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.multimedia.MultimediaInfo;

import java.io.File;

final class AudioDeleteListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removing first yields the entry whose URL is the file path; a position past the end
        // throws IndexOutOfBoundsException here, before anything is deleted.
        String path = ((MultimediaInfo) this.media.getAudioList().remove(this.position)).getUrl();
        // In stage 2 the uploaded count is lowered by one along with the list.
        if (this.media.getStage() == 2) {
            this.media.setUploadedCount(this.media.getUploadedCount() - 1);
        }
        // Only SQLiteException is caught; File.delete just returns false when the file is already
        // gone.
        try {
            this.activity.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
            new File(path).delete();
        } catch (SQLiteException exception) {
            LogUtil.logErrorWithException("[ReportUtil]", "删除声音", exception);
        }
        ((BaseAdapter) this.gridView.getAdapter()).notifyDataSetChanged();
    }

    final ReportMediaUtil mediaUtil;
    final InspectReport media;
    final int position;
    final Activity activity;
    final GridView gridView;

    AudioDeleteListener(ReportMediaUtil mediaUtil, InspectReport media, int position, Activity activity, GridView audios) {
        this.mediaUtil = mediaUtil;
        this.media = media;
        this.position = position;
        this.activity = activity;
        this.gridView = audios;
    }
}
