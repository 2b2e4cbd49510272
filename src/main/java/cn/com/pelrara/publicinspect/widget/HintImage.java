/*
 * Draws a row of size dots centred horizontally, with the dot at index selection filled blue and
 * the rest gray. Both setters only store the value and invalidate.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.pelrara.publicinspect.PublicInspectApp;

/**
 * 翻页提示：每页一个圆点，当前页的圆点高亮
 */
public class HintImage extends View {
	private int size;
	private int selection;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HintImage(Context context) {
		super(context);
	}

	public HintImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置页数 */
	public void setSize(int size) {
		this.size = size;
		invalidate();
	}

	/** 设置当前页 */
	public void setSelection(int selection) {
		this.selection = selection;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 12 dp whatever the parent allows; width follows the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), PublicInspectApp.dpToPx(12));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = getHeight() / 4f;
		float step = radius * 4;
		// Dot centres are four radii apart, leaving a gap of two radii. With a height of 24 px,
		// radius 6 and step 24, three dots in a 200 px view start at (200 - 48) / 2 = 76. A
		// selection outside 0..size-1 highlights no dot.
		float x = (getWidth() - step * (size - 1)) / 2;
		for (int i = 0; i < size; i++) {
			paint.setColor(i == selection ? 0xFF1E88E5 : 0xFFBDBDBD);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}
}
