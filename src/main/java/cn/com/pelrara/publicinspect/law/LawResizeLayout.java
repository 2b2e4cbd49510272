/*
 * Passes each real height change to the single listener set last with setOnResizeListener, which
 * replaces any earlier one.
 */
package cn.com.pelrara.publicinspect.law;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 法律法规界面的根布局：高度变化（如软键盘弹出或收起）时，把旧高度和新高度交给监听者，
 * 由其决定显示或隐藏浮动框。
 */
public class LawResizeLayout extends RelativeLayout
{
	private ScrollListener resizeListener;

	public LawResizeLayout(Context context)
	{
		super(context);
	}

	public LawResizeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LawResizeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnResizeListener(ScrollListener listener)
	{
		this.resizeListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局（旧高度为0）不通知
		if (resizeListener != null && oldh != 0 && oldh != h)
		{
			// Changes in width alone are never reported. For example, a height drop from 1200 to
			// 700 calls onScrollDirection(1200, 700).
			resizeListener.onScrollDirection(oldh, h);
		}
	}
}
