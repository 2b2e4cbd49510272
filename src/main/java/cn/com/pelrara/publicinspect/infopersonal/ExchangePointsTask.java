/*
 * Redeems points for a reward item on a background thread and, on success, moves the spent points
 * from the activity's available count to its pending count. doInBackground builds an order number
 * and calls CreditRuleDao.exchangeMark, while onPreExecute and onPostExecute show and dismiss the
 * activity's progress dialog on the UI thread. Results are dropped when the activity's task field
 * is null or cancelled, so the caller must store this task in that field before executing it.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 进行积分换奖
 * 
 */

public final class ExchangePointsTask extends
		AsyncTask<Object, Object, Object> {
	CreditActivity activity;
	private String userId;
	private int itemId;
	private int typeId;
	private int points;

	public ExchangePointsTask(CreditActivity activity, String userId, int typeId, int itemId, int points) {
		this.activity = activity;
		this.userId = userId;
		this.typeId = typeId;
		this.itemId = itemId;
		this.points = points;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;
		// Only a non-empty user id, a positive type id and a nonzero item id reach the server;
		// otherwise null is returned and onPostExecute reports failure.
		if (userId != null && !userId.equals("") && typeId > 0 && itemId != 0) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyMMddHHmmss");
			// The order number is the user id, then a 12-digit yyMMddHHmmss timestamp, then a
			// random number from 0 to 9999 padded to four digits, so a random value of 42 appends
			// "0042".
			String orderNo = userId
					+ dateFormat.format(new Date())
					+ String.format("%04d", new Random().nextInt(10000));
			result = CreditRuleDao.exchangeMark(typeId, itemId,
					points, userId, orderNo);
		}
		return result;
	}

	@Override
	protected final void onPreExecute() {
		if (activity.progressDialog != null) {
			activity.progressDialog.show();
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		if ((activity.task == null) || activity.task.isCancelled()) {
			return;
		}
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// Any non-null result counts as success, and both updated totals are also stored as
		// strings in SP_USER_INFO.
		if (result != null) {
			activity.points -= points;
			activity.pendingPoints += points;
			activity.pointsView.setText("当前可用积分:" + activity.points);
			SharedPrefTool.setValue(
					"SP_USER_INFO",
					"USER_INFO_CURMARK",
					"" + activity.points);
			SharedPrefTool.setValue(
					"SP_USER_INFO",
					"USER_INFO_EXCMARK",
					"" + activity.pendingPoints);
			Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "兑换失败", Toast.LENGTH_SHORT).show();
		}
	}
}
