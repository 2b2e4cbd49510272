/*
 * Background step of submitting a report. doInBackground resolves region info for a coordinate
 * pair through ReportDao. onPostExecute copies that region into the activity's report data and
 * makes sure the unique id exists and contains the current phone text. It then shows a progress
 * dialog with a cancel button and hands the data to ReportDao.deleteReportAsync.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import cn.com.pelrara.publicinspect.InspectOverlayItem;
import cn.com.pelrara.publicinspect.report.ReportDao;

final class ReportSubmitTask extends AsyncTask {
	final BankHotReportActivity activity;

	ReportSubmitTask(BankHotReportActivity bankHotReportActivity) {
		super();
		activity = bankHotReportActivity;
	}

	@Override
	protected final Object doInBackground(
			Object[] params) {
		// Params must be a Double array with at least two entries; the cast fails on any other
		// array type.
		Double[] latlng = (Double[]) params;
		ReportDao sd = new ReportDao();
		InspectOverlayItem map = sd.getRegionInfo(latlng[0], latlng[1]);
		return map;
	}

	@Override
	protected final void onPostExecute(Object result) {
		InspectOverlayItem itemResult = (InspectOverlayItem) result;
		// A null region leaves the report data untouched and only shows a toast, so no upload
		// starts.
		if (itemResult == null) {
			Toast.makeText(activity, "坐标转换有误", Toast.LENGTH_SHORT).show();
		} else {
			activity.reportData.setSourceCode(itemResult.getAddress());
			activity.reportData.setDistrict("" + itemResult.getType());
			activity.reportData.setStreet("" + itemResult.getState());
			activity.reportData.setCommunity("" + itemResult.getCount());
			if (activity.reportData.getUniqueId() == null
					|| "".equalsIgnoreCase(activity.reportData
							.getUniqueId())) {
				SimpleDateFormat dtf = new SimpleDateFormat("yyMMddHHmmss");
				// The id is the phone text, then the current time as yyMMddHHmmss, then a
				// zero-padded random 0–9999. For example, phone 555 and random 42 give 555, twelve
				// time digits, then 0042.
				String orderId = String.format(
						"%s%s%04d",
						activity.phoneEdit.getText().toString(),
						dtf.format(new Date()),
						new Random().nextInt(10000));
				activity.reportData.setUniqueId(orderId);
			} else {
				// An existing id is kept only if it already contains the current phone text;
				// otherwise a fresh id replaces it.
				if(!activity.reportData.getUniqueId().contains(activity.phoneEdit.getText().toString()))
				{
					SimpleDateFormat dtf = new SimpleDateFormat("yyMMddHHmmss");
					String orderId = String.format(
							"%s%s%04d",
							activity.phoneEdit.getText().toString(),
							dtf.format(new Date()),
							new Random().nextInt(10000));
					activity.reportData.setUniqueId(orderId);
				}
			}
			activity.progressDialog = new ProgressDialog(
					activity);
			activity.progressDialog.setTitle("请稍候...");
			activity.progressDialog.setMessage("正在上报,请稍候...");
			activity.progressDialog.setButton("取消",
					new CancelReportOnClickListener(this));
			activity.progressDialog.show();
			new ReportDao().deleteReportAsync(
					activity.reportData, activity);
		}
	}
}
