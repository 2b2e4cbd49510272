package cn.com.pelrara.publicinspect.law;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 法律法规详细内容页面消息处理
 * <li> See Also ScrollListener
 */
public final class LawViewHandler extends Handler
{
	/** 法律法规浏览界面引用 */
	final LawViewActivity activity;

	/**
	 * 根据法律法规浏览界面引用，构建消息处理类
	 * 
	 * @param activity 法律法规浏览界面引用
	 */
	public LawViewHandler(LawViewActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				// arg1 == 2 hides the search widget. Any other value shows it.
				if (msg.arg1 == 2)
				{
					activity.searchWidget.setVisibility(View.GONE);
				}
				else
				{
					activity.searchWidget.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
