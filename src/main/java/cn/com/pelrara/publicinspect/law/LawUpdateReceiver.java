package cn.com.pelrara.publicinspect.law;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 监听法律法规相关的广播
 * <li> 更新成功或失败
 * <li> 法律法规条目下载完成或失败
 */
final class LawUpdateReceiver extends BroadcastReceiver
{
	/** 法律法规列表界面 */
	final LawActivity activity;

	LawUpdateReceiver(LawActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// The action strings must match the senders' strings exactly, including case.
		if ("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_SUCCEED".equals(action))
		{
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
			}

			// 重新加载本地法律法规数据: the update made the new rule the current one (SP_CUR_RULE), and
			// the list and tree nodes loaded before it are dropped
			activity.currentRuleId = activity.newRuleInfo[0];
			LawActivity.lawList = null;
			activity.visibleNodes.clear();
			activity.loadLawData();

			// 刷新列表 (there is none yet when the first load found no laws)
			if (activity.treeAdapter != null)
				activity.treeAdapter.notifyDataSetChanged();
			Toast.makeText(activity, "更新成功", Toast.LENGTH_LONG).show();
		}
		else if ("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_FAILED".equals(action))
		{
			if (activity.progressDialog != null)
			{
				activity.progressDialog.dismiss();
			}
			Toast.makeText(activity, "更新失败", Toast.LENGTH_LONG).show();
		}
		else if ("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE".equals(action))
		{
			// This dialog is dismissed later by the succeed or failed broadcast.
			activity.progressDialog = ProgressDialog.show(activity, "正在刷新法律法规", "请稍候...");
		}
		else if ("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_UNDONE".equals(action))
		{
			// This branch leaves progressDialog as it is.
			Toast.makeText(activity, "法律法规下载失败", Toast.LENGTH_LONG).show();
		}
	}
}
