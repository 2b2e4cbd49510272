/*
 * Draws an adapter's items as a vertical wheel whose middle row is currentItem, with every row
 * shifted by scrollingOffset pixels while a drag or animation runs. Touches go through a
 * GestureDetector: drags call doScroll directly, flings start the Scroller and post a scroll
 * message, and a release the detector did not handle calls justify. doScroll turns the pixel
 * offset into whole-item steps through setCurrentItem, which notifies listeners, and keeps the
 * leftover pixels. justify animates the rest toward the nearest item, and finishScrolling zeroes
 * the offset and the scrolling flag.
 */
package cn.com.pelrara.publicinspect.widget.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列 WheelAdapter 的各项，中间一行为当前项，右侧可显示标签(如"年")。
 * 拖动或抛动滚动，停下后对齐到最近一项；cyclic 时首尾相接。当前项改变时通知 WheelChangedListener。
 * 滚动动画由 WheelScrollHandler 逐帧推进：消息 0 结束后对齐(justify)，消息 1 结束后完成滚动。
 */
public class WheelView extends View
{
	/** 滚动动画消息：0 滚动中，1 对齐中 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	/** 最小对齐距离 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/** 可见项数 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	/**
	 * Index of the middle row; setAdapter clamps it and setCurrentItem rejects or wraps
	 * out-of-range values.
	 */
	private int currentItem = 0;
	private String label;
	/**
	 * When true, out-of-range indexes wrap in getTextItem, setCurrentItem and doScroll instead of
	 * being rejected or clamped.
	 */
	private boolean cyclic = false;
	/** 文字大小(像素)，0 表示按控件高度自动计算 */
	int textSize = 0;

	/**
	 * itemPaint draws the other rows in grey, valuePaint the settled middle row in bold black, and
	 * linePaint the separators.
	 */
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();

	/**
	 * Set by the first onScroll and cleared by finishScrolling. onDown uses it to stop a running
	 * animation, and doScroll uses it to choose how a non-cyclic position is clamped.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Positive values move rows down, since onDraw adds this to each row's y.
	 */
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	/**
	 * Package-visible, like lastScrollY and animationHandler, so other classes in the package can
	 * reach them.
	 */
	Scroller scroller;
	/**
	 * onFling sets this to an absolute pixel position. justify resets it to 0 because its
	 * startScroll begins at 0.
	 */
	int lastScrollY;
	final WheelScrollHandler animationHandler = new WheelScrollHandler(this);

	/**
	 * Listeners are called in the order added; a listener added twice is called twice.
	 */
	private final List changingListeners = new LinkedList();

	public WheelView(Context context)
	{
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// A touch during an animation stops the scroller where it is and drops pending
				// messages, so the finger takes over. Returning true claims the gesture.
				if (isScrollingPerformed)
				{
					scroller.forceFinished(true);
					clearMessages();
					return true;
				}
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
			{
				startScrolling();
				// distanceY is the old minus the new finger position, so negating it gives
				// downward movement.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// With item height 40, currentItem 3 and offset 10, the fling starts at 130.
				lastScrollY = currentItem * getItemHeight() + scrollingOffset;
				// A cyclic wheel gets an almost unbounded range both ways; a non-cyclic one is
				// limited to 0..count*itemHeight.
				int maxY = cyclic ? 0x7FFFFFFF : adapter.getItemsCount() * getItemHeight();
				int minY = cyclic ? -maxY : 0;
				// The velocity is negated to match the offset's direction and halved, so a fling
				// travels less far.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
				setNextMessage(MESSAGE_SCROLL);
				return true;
			}
		});
		// With long press off, a finger that rests before moving still produces onScroll events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemPaint.setColor(Color.GRAY);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(Color.LTGRAY);
	}

	public WheelAdapter getAdapter()
	{
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter)
	{
		this.adapter = adapter;
		// 新数据项可能更少，当前项保持在范围内
		if (adapter != null && currentItem >= adapter.getItemsCount())
		{
			// Listeners are not told of this change, unlike with setCurrentItem.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public void setLabel(String label)
	{
		this.label = label;
		invalidate();
	}

	public boolean isCyclic()
	{
		return cyclic;
	}

	public void setCyclic(boolean cyclic)
	{
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(WheelChangedListener listener)
	{
		changingListeners.add(listener);
	}

	public void removeChangingListener(WheelChangedListener listener)
	{
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int newValue)
	{
		for (int i = 0; i < changingListeners.size(); i++)
		{
			((WheelChangedListener) changingListeners.get(i)).onChanged(newValue);
		}
	}

	public int getCurrentItem()
	{
		return currentItem;
	}

	/**
	 * On a cyclic wheel with 5 items, -1 becomes 4 and 7 becomes 2; a non-cyclic wheel ignores
	 * such indexes. This zeroes scrollingOffset, so doScroll saves the offset before calling it.
	 */
	public void setCurrentItem(int index)
	{
		if (adapter == null || adapter.getItemsCount() == 0)
		{
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count)
		{
			if (cyclic)
			{
				while (index < 0)
				{
					index += count;
				}
				index %= count;
			}
			else
			{
				return;
			}
		}
		if (index != currentItem)
		{
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(currentItem);
			invalidate();
		}
	}

	private int getItemHeight()
	{
		// The floor of 1 keeps doScroll's division from failing while the height is still 0.
		int h = getHeight() / VISIBLE_ITEMS;
		return h > 0 ? h : 1;
	}

	/**
	 * Null means "draw nothing". It covers a missing or empty adapter and out-of-range indexes on
	 * a non-cyclic wheel. A cyclic index wraps, so with 5 items -2 reads item 3.
	 */
	private String getTextItem(int index)
	{
		if (adapter == null || adapter.getItemsCount() == 0)
		{
			return null;
		}
		int count = adapter.getItemsCount();
		if ((index < 0 || index >= count) && !cyclic)
		{
			return null;
		}
		while (index < 0)
		{
			index += count;
		}
		index %= count;
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		float size = textSize > 0 ? textSize : 20 * getResources().getDisplayMetrics().density;
		// A non-exact height becomes two text sizes per visible row: 200dp at the default 20dp
		// text.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
		{
			height = (int) (size * 2 * VISIBLE_ITEMS);
		}
		// An unspecified width holds the longest item (at least 2 characters, or 4 with no
		// adapter), the label and one more character. A 4-character item with a 1-character label
		// at 20dp gives 120dp.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED)
		{
			int len = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
			width = (int) (size * (len + (label == null ? 0 : label.length()) + 1));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		// Text is half the row height unless textSize is set: with a 400px view, rows are 80px and
		// text is 40px.
		float size = textSize > 0 ? textSize : itemHeight / 2f;
		itemPaint.setTextSize(size);
		valuePaint.setTextSize(size);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		int centerY = getHeight() / 2;
		float labelWidth = label == null ? 0 : valuePaint.measureText(label);
		// Items centre in the width left after the label, so the label can follow them.
		float x = (getWidth() - labelWidth) / 2f;
		// One extra row on each side (i from -3 to 3) fills the space that scrolling uncovers at
		// the edges.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++)
		{
			String text = getTextItem(currentItem + i);
			if (text == null)
			{
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset + size / 3f;
			// Only a settled wheel (offset 0) draws the middle row bold; during a scroll every row
			// is grey.
			canvas.drawText(text, x, y, i == 0 && scrollingOffset == 0 ? valuePaint : itemPaint);
		}
		// 当前项的上下分隔线
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (label != null)
		{
			valuePaint.setTextAlign(Paint.Align.LEFT);
			// The label starts half the width of "00" right of the centre, plus 4 pixels, just
			// past a two-digit item.
			canvas.drawText(label, x + valuePaint.measureText("00") / 2f + 4, centerY + size / 3f, valuePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (adapter == null)
		{
			// Touches are consumed even without an adapter; onFling and doScroll depend on this,
			// since they read the adapter's count.
			return true;
		}
		// A fling makes the detector return true, so only a release after a plain drag snaps here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP)
		{
			justify();
		}
		return true;
	}

	/** 滚动 delta 像素，越过整项时更换当前项 */
	private void doScroll(int delta)
	{
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Integer division counts the whole items crossed. With item height 40, offset 95 gives
		// count 2 and a remainder of 15; offset -95 gives -2 and -15.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (cyclic && itemsCount > 0)
		{
			while (pos < 0)
			{
				pos += itemsCount;
			}
			pos %= itemsCount;
		}
		else if (isScrollingPerformed)
		{
			if (pos < 0)
			{
				count = currentItem;
				pos = 0;
			}
			else if (pos >= itemsCount)
			{
				count = currentItem - itemsCount + 1;
				pos = itemsCount - 1;
			}
		}
		else
		{
			// Outside a drag the position is clamped but count is not, so the offset loses every
			// crossed item.
			pos = Math.max(pos, 0);
			pos = Math.min(pos, itemsCount - 1);
		}
		// Saved because setCurrentItem zeroes scrollingOffset.
		int offset = scrollingOffset;
		if (pos != currentItem)
		{
			setCurrentItem(pos);
		}
		else
		{
			invalidate();
		}
		scrollingOffset = offset - count * itemHeight;
		// Caps a large offset left by the drag clamp: with height 200, 450 becomes 250.
		if (scrollingOffset > getHeight())
		{
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
	}

	/** 动画每帧由 WheelScrollHandler 调用：滚动内容移动了 delta(向上为正) */
	void notifyScrollingListenersAboutChange(int delta)
	{
		doScroll(delta);
	}

	private void setNextMessage(int message)
	{
		// Only one animation message stays pending; earlier ones are removed first.
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	private void clearMessages()
	{
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	/** 滚动停下后对齐到最近一项 */
	void justify()
	{
		if (adapter == null)
		{
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
		// More than half an item steps one item further. With item height 40, an offset of 25
		// becomes a 25 - 41 = -16 pixel scroll, while 15 stays 15. An offset within 1 pixel ends
		// at once without animation.
		if ((cyclic || needToIncrease) && Math.abs((float) offset) > (float) itemHeight / 2)
		{
			if (offset < 0)
			{
				offset += itemHeight + MIN_DELTA_FOR_SCROLLING;
			}
			else
			{
				offset -= itemHeight + MIN_DELTA_FOR_SCROLLING;
			}
		}
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING)
		{
			scroller.startScroll(0, 0, 0, offset, 400);
			setNextMessage(MESSAGE_JUSTIFY);
		}
		else
		{
			finishScrolling();
		}
	}

	private void startScrolling()
	{
		if (!isScrollingPerformed)
		{
			isScrollingPerformed = true;
		}
	}

	/** 滚动结束 */
	void finishScrolling()
	{
		// Clearing the offset lets onDraw show the middle row in the bold paint again.
		if (isScrollingPerformed)
		{
			isScrollingPerformed = false;
		}
		scrollingOffset = 0;
		invalidate();
	}
}
