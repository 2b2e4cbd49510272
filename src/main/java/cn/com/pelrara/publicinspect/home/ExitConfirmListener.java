/*
 * Confirm button of the exit dialog: it dismisses the dialog, then finishes ChooseCityActivity.
 */
package cn.com.pelrara.publicinspect.home;

import android.content.DialogInterface;

/**
 * 退出确认：关闭城市选择页面，首次进入时即退出应用(onDestroy 中停止数据服务)。
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	final ChooseCityActivity activity;

	ExitConfirmListener(ChooseCityActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Dismissing first closes the dialog before its activity is finished.
		dialog.dismiss();
		activity.finish();
	}
}
