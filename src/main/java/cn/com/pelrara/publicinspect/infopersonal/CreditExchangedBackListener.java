/*
 * Closes the exchanged-credits list screen when its back button is tapped, by finishing the
 * activity given to the constructor.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.view.View;

/**
 * 已兑换积分列表界面左上角返回按钮的监听：关闭界面
 */
final class CreditExchangedBackListener implements View.OnClickListener {

	final CreditExchangedListActivity activity;

	CreditExchangedBackListener(CreditExchangedListActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
