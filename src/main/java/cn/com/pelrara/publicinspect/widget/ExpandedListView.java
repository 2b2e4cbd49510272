/*
 * Makes a ListView measure as tall as all its rows by replacing the height spec with AT_MOST of a
 * very large size, shifted right by two because the top two bits of a MeasureSpec hold the mode.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表：高度随内容全部展开，可放在 ScrollView 中显示全部行（同 XGridView）。
 */
public class ExpandedListView extends ListView
{
	public ExpandedListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
