/*
 * Updates the version check screen's buttons from update broadcasts. An app-download-done action
 * relabels the app button and marks the app as downloaded, while the three rule actions relabel
 * and disable the law button. Actions are compared exactly, so case matters, and other actions
 * change nothing.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateBroadcastReceiver
	extends BroadcastReceiver
{

	UpdateBroadcastReceiver(VersionCheckActivity versionCheckactivity)
	{
		activity = versionCheckactivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Calling equals on the constant means a null action matches nothing instead of throwing.
		if ("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_DONE".equals(action))
		{
			activity.apkUpdateButton.setText("\u5DF2\u4E0B\u8F7D,\u70B9\u51FB\u5B89\u88C5");
			activity.apkDownloaded = true;
		} else
		if ("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE".equals(action))
		{
			activity.lawUpdateButton.setText("\u6B63\u5728\u66F4\u65B0\u4E2D...");
			activity.lawUpdateButton.setEnabled(false);
		} else
		if ("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_SUCCEED".equals(action))
		{
			activity.lawUpdateButton.setText("\u606D\u559C\uFF0C\u66F4\u65B0\u5B8C\u6210!");
			activity.lawUpdateButton.setEnabled(false);
		} else
		if ("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_FAILED".equals(action))
		{
			activity.lawUpdateButton.setText("\u5BF9\u4E0D\u8D77\uFF0C\u66F4\u65B0\u5931\u8D25!");
			activity.lawUpdateButton.setEnabled(false);
			return;
		}
	}

	final VersionCheckActivity activity;
}
