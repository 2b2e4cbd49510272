/*
 * Closes BankHotReportActivity by finishing it when the title-bar back button, wired in
 * buildTitle, is clicked.
 */
package cn.com.pelrara.publicinspect.home;

import android.view.View;

class BankHotReportBackListener implements View.OnClickListener{
	final BankHotReportActivity activity;

	BankHotReportBackListener(final BankHotReportActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		activity.finish();
	}
}
