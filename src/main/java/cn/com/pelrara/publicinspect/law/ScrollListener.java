package cn.com.pelrara.publicinspect.law;

/**
 * 用于监听列表的滚动方向变化
 */
public interface ScrollListener
{
	/**
	 * 列表滚动方向变化回调方法
	 * 
	 * @param oldPosition 列表上一个显示的开始Item索引
	 * @param newPosition 列表当前显示的开始Item索引
	 */
	public abstract void onScrollDirection(int oldPosition, int newPosition);
}
