/*
 * Receives loaded law items for LawViewActivity and stores them in cachedLaws. On a null list it
 * shows a toast, closes the loading dialog and stops. Otherwise it shows the content and adds the
 * ruler, fed with activity.lawList, to mainFrame.
 */
package cn.com.pelrara.publicinspect.law;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载法律法规数据完成后的回调处理函数
 * <li> #onRulesLoaded
 */
final class LawViewDataCallback implements LawListCallback
{
	final LawViewActivity activity;

	LawViewDataCallback(LawViewActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * 列表加载完成后，刷新界面
	 * <li> 法规列表为空时执行网络检查
	 * <li> 设置列表内容和外观
	 * <li> 显示完整列表
	 */
	@Override
	public final void onLawListLoaded(List rules)
	{
		// lawDataChanged is set whenever LawActivity.lawList is still null at callback time, even
		// if loading then turns out to have failed.
		if (LawActivity.lawList == null)
		{
			LawViewActivity.lawDataChanged = true;
		}
		
		// cachedLaws is overwritten before the null check, so a failed load leaves it null.
		activity.cachedLaws = (ArrayList) rules;
		// 数据读取失败，提示
		if (rules == null)
		{
			Toast.makeText(activity, "对不起，获取法律法规数据失败", Toast.LENGTH_SHORT).show();

			// 关闭对话框
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			{
				activity.loadingDialog.dismiss();
			}
			return;
		}

		activity.showLawContent();
		
		activity.ruler.setContentListView(activity.lawList);
		// The ruler gets a fixed top stretch height of 130 before it is added.
		activity.ruler.setTopStretchHeight(130);

		// 添加到屏幕容器内，并显示
		activity.mainFrame.addView(activity.ruler);
	}
}
