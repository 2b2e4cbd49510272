/*
 * A GridView that measures as tall as all its rows, so it can sit in a ScrollView or list row
 * without scrolling on its own. Each constructor only forwards to the GridView constructor.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：高度随内容全部展开，可放在 ScrollView 或列表项中显示全部单元格。
 */
public class XGridView extends GridView
{
	public XGridView(Context context)
	{
		super(context);
	}

	public XGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public XGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// 以最大高度测量，使所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// The shift by two keeps the size within the bits of a MeasureSpec, whose top two bits
		// hold the mode.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
