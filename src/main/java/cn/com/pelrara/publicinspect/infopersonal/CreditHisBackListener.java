/*
 * Closes the credit history list screen when its back button is tapped, by finishing the activity
 * given to the constructor.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

/**
 * 积分历史列表界面左上角返回按钮的监听：关闭界面
 */
final class CreditHisBackListener implements View.OnClickListener {

	final CreditHisListActivity activity;

	CreditHisBackListener(CreditHisListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
