/*
 * Loads bank positions for the activity's bankType in the background and fills the activity's list
 * with them. onPreExecute shows a progress dialog, and doInBackground calls the static
 * SubmitBankPositionActivity.getBankPositionData. onPostExecute dismisses the dialog and, if the
 * returned table is not empty, stores its "result" list in dataList and binds it through the
 * adapter.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Hashtable;

final class LoadBankPositionTask extends AsyncTask {

	private ProgressDialog p;
	
	final SubmitBankPositionActivity outerActivity; 
	
	LoadBankPositionTask(SubmitBankPositionActivity sa) {
		super();
		outerActivity = sa;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// Runs off the UI thread and touches no views; it only reads bankType.
		return SubmitBankPositionActivity.getBankPositionData(outerActivity.bankType);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Hashtable h = (Hashtable) result;
		// The dialog is dismissed whatever the outcome, so a null or empty result still clears it
		// and leaves the list unchanged.
		p.dismiss();
		if (h != null && h.size() > 0) {
			outerActivity.dataList = (ArrayList) h.get("result");
			// The same list object is shared by dataList and the adapter, so the adapter is re-set
			// and notified after it is replaced.
			outerActivity.adapter.setDataList(outerActivity.dataList);
			outerActivity.bankListView.setAdapter(outerActivity.adapter);
			outerActivity.adapter.notifyDataSetChanged();
			
			// 默认选择是第一个
			if (outerActivity.dataList != null && outerActivity.dataList.size() > 0) {
				outerActivity.poiNameView.setText(((BankPosition) outerActivity.dataList.get(0)).getName());
				// The first entry of the result list, if any, is shown as the default
				// choice.
				outerActivity.poiAddressView.setText(((BankPosition) outerActivity.dataList.get(0)).getAddress());
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		p = new ProgressDialog(outerActivity);
		p.setTitle("请稍候");
		p.setMessage("正在获取数据..");
		p.show();
	}

}
