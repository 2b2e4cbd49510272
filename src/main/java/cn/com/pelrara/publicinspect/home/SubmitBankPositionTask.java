/*
 * Sends the selected position and the current latitude and longitude to the server in the
 * background. A progress dialog is shown meanwhile. The activity finishes only when the reply's
 * bPass flag is true; any other reply leaves it open with a failure toast.
 */
package cn.com.pelrara.publicinspect.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Hashtable;

final class SubmitBankPositionTask extends AsyncTask {

	private ProgressDialog p;
	
	final SubmitBankPositionActivity outerActivity;
	
	SubmitBankPositionTask(SubmitBankPositionActivity sa) {
		super();
		outerActivity = sa;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// Reads selectedPoiId, latitude and longitude at run time, so they must be set before
		// execute is called.
		return SubmitBankPositionActivity.reportBankPosition(outerActivity.selectedPoiId, outerActivity.latitude, outerActivity.longitude);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Hashtable h = (Hashtable) result;
		// Dismissed before the result is inspected, so every outcome closes the progress dialog.
		p.dismiss();
		if (h != null) {
			// bPass is unboxed from the reply table; a false value and a null reply both give the
			// same failure toast.
			if ((Boolean) h.get("bPass")) {
				Toast.makeText(outerActivity, "标注成功", Toast.LENGTH_SHORT).show();
				outerActivity.finish();
			} else {
				Toast.makeText(outerActivity, "标注失败，请重新标注", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(outerActivity, "标注失败，请重新标注", Toast.LENGTH_SHORT).show();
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
