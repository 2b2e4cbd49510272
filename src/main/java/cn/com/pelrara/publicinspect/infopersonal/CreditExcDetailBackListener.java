/*
 * Closes the exchange detail screen when its back button is tapped, by finishing the activity
 * given to the constructor.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

/**
 * 兑换详情界面左上角返回按钮的监听：关闭界面
 */
final class CreditExcDetailBackListener implements View.OnClickListener {

	final CreditExcDetailActivity activity;

	CreditExcDetailBackListener(CreditExcDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
