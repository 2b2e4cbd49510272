/*
 * A SeekBar that is measured and drawn on its side so it runs vertically. Its own touch handling
 * maps the vertical touch position to progress, with the top at the maximum. Because that handling
 * replaces SeekBar's, the class keeps its own copy of the listener so it can send the start and
 * stop tracking events itself.
 */
package cn.com.pelrara.publicinspect.multimedia;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 相机缩放控件：竖直方向的拖动条，底部为不缩放，向上拖动放大。
 */
public class CameraZoom extends SeekBar {
	/**
	 * onTouchEvent needs this copy to call onStartTrackingTouch and onStopTrackingTouch, because
	 * it never passes events to the parent's touch handling.
	 */
	private SeekBar.OnSeekBarChangeListener changeListener;

	public CameraZoom(Context context) {
		super(context);
	}

	public CameraZoom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CameraZoom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		changeListener = listener;
		super.setOnSeekBarChangeListener(listener);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 横竖交换后交给父类计算
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent measures with the specs swapped and the results are swapped back, so the
		// parent's horizontal length becomes this view's height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 and shifting by the height draws the horizontal bar from bottom to top
		// inside the view's bounds.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (changeListener != null) {
				changeListener.onStartTrackingTouch(this);
			}
			setZoomByTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			setZoomByTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			setZoomByTouch(event);
			if (changeListener != null) {
				changeListener.onStopTrackingTouch(this);
			}
			break;
		// A cancel ends tracking without moving the progress.
		case MotionEvent.ACTION_CANCEL:
			if (changeListener != null) {
				changeListener.onStopTrackingTouch(this);
			}
			break;
		}
		// When enabled, every action is consumed so the rest of the gesture keeps arriving.
		return true;
	}

	// 触点越靠上缩放越大
	private void setZoomByTouch(MotionEvent event) {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the height can be 0, and it would then divide by zero below.
		if (height <= 0) {
			return;
		}
		float y = Math.max(0, Math.min(height, event.getY() - getPaddingTop()));
		// y is clamped to [0, height]. Example: max 100, height 200, touch 50 px below the top
		// padding gives 100 - (int)(100 * 50 / 200) = 75.
		setProgress(getMax() - (int) (getMax() * y / height));
		// Running onSizeChanged again makes the parent recompute the thumb position for the new
		// progress in the swapped geometry.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
