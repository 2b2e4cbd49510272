/*
 * Background loader for the service type list. onPreExecute shows a cancelable progress dialog,
 * and doInBackground fetches community info for the activity's main and sub type ids.
 * onPostExecute dismisses the dialog, copies each returned news entry into the activity's item
 * list and asks the activity to show the list. A null or failed result, or an empty list, produces
 * an empty-data toast instead.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

final class LoadListTask extends AsyncTask {
	final BMServiceListActivity activity;

	LoadListTask(BMServiceListActivity bmServiceListActivity) {
		super();
		activity = bmServiceListActivity;
	}

	/**
	 * Created in onPreExecute and dismissed in onPostExecute, which AsyncTask runs in that order
	 * on the main thread.
	 */
	private ProgressDialog progressDialog;

	protected final Object doInBackground(Object[] params) {
		HomeNewsDAO sd = new HomeNewsDAO();
		Hashtable<String, Object> content = sd.getCommunityInfo(
				activity.mainTypeId, activity.subTypeId);
		return content;
	}

	protected final void onPostExecute(Object result) {
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) result;
		progressDialog.dismiss();
		if (hashtable == null || !(Boolean) hashtable.get("bPass")) {
			Toast.makeText(activity, "数据为空", Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<HomeNews> dataList = (ArrayList<HomeNews>) hashtable
					.get("result");
			if (dataList == null || dataList.size() <= 0) {
				Toast.makeText(activity, "数据为空", Toast.LENGTH_SHORT).show();
			} else {
				for (HomeNews homeNews : dataList) {
					// Each entry maps type to id, content2 to name and status to status.
					activity.items.add(new ListItem(activity, homeNews
							.getType(), homeNews.getContent2(), homeNews
							.getStatus()));
				}
				activity.showTypeList();
			}
		}
	}

	protected final void onPreExecute() {
		this.progressDialog = new ProgressDialog(activity);
		this.progressDialog.setTitle("请稍候");
		this.progressDialog.setMessage("正在获取数据...");
		this.progressDialog.setCancelable(true);
		this.progressDialog.setOnCancelListener(new TaskCancelListener(this));

		this.progressDialog.show();
	}

}
