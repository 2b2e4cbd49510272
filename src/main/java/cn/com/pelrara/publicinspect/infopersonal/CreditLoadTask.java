/*
 * Runs CreditRuleDao.loadCreditRules on a background thread for a CreditActivity; onPostExecute
 * does nothing with the returned rules.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.os.AsyncTask;

final class CreditLoadTask extends AsyncTask {

	final CreditActivity creditActivity;

	CreditLoadTask(CreditActivity creditactivity) {
		super();
		creditActivity = creditactivity;
	}

	protected final Object doInBackground(Object aobj[]) {
		return CreditRuleDao.loadCreditRules();
	}

	protected final void onPostExecute(Object obj) {
	}
}
