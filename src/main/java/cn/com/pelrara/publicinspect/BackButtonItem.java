package cn.com.pelrara.publicinspect;

/**
 * 主界面后退栈中的一项：标题及按返回键时要执行的监听（可为null）
 */
public final class BackButtonItem {

	/** 标题 */
	public final String title;

	/** 显示在返回按钮上的文字，同标题 */
	public final String text;

	/** 返回键监听，为null时由主界面处理返回 */
	public final BackListener listener;

	/**
	 * @param title 标题
	 * @param listener 返回键监听，可为null
	 */
	public BackButtonItem(String title, BackListener listener) {
		this.title = title;
		this.text = title;
		this.listener = listener;
	}
}
