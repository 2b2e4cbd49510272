package cn.com.pelrara.publicinspect.law;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 法律法规搜索页面消息处理
 * <li> See Also ScrollListener
 */
public final class LawSearchHandler extends Handler
{
	/** 法律法规查询界面引用 */
	final LawSearchActivity activity;

	/**
	 * 根据法律法规查询界面引用，构建消息处理类
	 * 
	 * @param activity 法律法规查询界面引用
	 */
	public LawSearchHandler(LawSearchActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// arg1 == 2 hides the keyword widget. Any other value shows it.
				if (msg.arg1 == 2)
				{
					activity.keyWordWidget.setVisibility(View.GONE);
				}
				else
				{
					activity.keyWordWidget.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
