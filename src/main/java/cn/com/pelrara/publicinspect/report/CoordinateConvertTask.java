/*
 * Converts a coordinate pair in the background through ReportDao.getRegionInfo, then on the UI
 * thread fills the activity's report and starts the upload. A null result only shows a toast and
 * sends nothing. Otherwise it sets the map fields, the feedback flag and the unique id, shows a
 * cancellable progress dialog and calls reportAsync.
 */
package cn.com.pelrara.publicinspect.report;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.InspectOverlayItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

final class CoordinateConvertTask extends AsyncTask<Double, Integer, InspectOverlayItem> {
    @Override
    protected InspectOverlayItem doInBackground(Double... params) {
        ReportDao reportManager = new ReportDao();
        // Only the first two parameters are read, so callers must pass at least two values.
        return ReportDao.getRegionInfo(params[0], params[1]);
    }

    @Override
    protected void onPostExecute(InspectOverlayItem result) {
        if (result == null) {
            Toast.makeText(activity, "坐标转换有误", Toast.LENGTH_SHORT).show();
        } else {
            activity.reportBO.setMapX(result.getDistance());
            activity.reportBO.setMapY(result.getLatitude());
            // The feedback flag follows the reply switch only when pageType is 2; every other page
            // type sends 0.
            activity.reportBO.setIsFeedback(activity.pageType == 2 ? (activity.replySwitch.isChecked() ? 1 : 0) : 0);
            // A missing, empty, or foreign id becomes phone text + yyMMddHHmmss time + four
            // zero-padded random digits, e.g. random 42 ends the id in 0042; an id already
            // containing the phone text is kept.
            if (activity.reportBO.getUniqueId() == null || ("").equalsIgnoreCase(activity.reportBO.getUniqueId())) {
                activity.reportBO.setUniqueId(activity.phoneEdit.getText().toString()
                        + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%04d", new Random().nextInt(10000)));
            } else if (!activity.reportBO.getUniqueId().contains(activity.phoneEdit.getText().toString())) {
                activity.reportBO.setUniqueId(activity.phoneEdit.getText().toString()
                        + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + String.format("%04d", new Random().nextInt(10000)));
            }
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setTitle("请稍候...");
            activity.progressDialog.setMessage("正在上报,请稍候...");
            // The cancel button marks the report for deletion through ProgressCancelListener.
            activity.progressDialog.setButton("取消", new ProgressCancelListener(CoordinateConvertTask.this));
            activity.progressDialog.show();
            // The dialog is shown before reportAsync so the result receiver finds it showing and
            // can dismiss it.
            new ReportDao().reportAsync(activity.reportBO, activity);
        }
    }

    CoordinateConvertTask(ReportActivity reportactivity) {
        this.activity = reportactivity;
    }

    final ReportActivity activity;
}
