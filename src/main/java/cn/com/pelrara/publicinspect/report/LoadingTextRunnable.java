/*
 * Runnable that shows the text 正在加载数据 in the address view of the activity reached through the
 * owning ChooseLocTouchListener.
 */
package cn.com.pelrara.publicinspect.report;

/**
 * 显示加载数据
 */
final class LoadingTextRunnable implements Runnable
{
	final ChooseLocTouchListener owner;

	/**
	 * LoadingTextRunnable的构造函数
	 */
	LoadingTextRunnable(ChooseLocTouchListener chooselocTouchListener)
	{
		super();
		owner = chooselocTouchListener;
	}

	@Override
	public final void run()
	{
		owner.activity.addressView.setText("正在加载数据");
	}
}
