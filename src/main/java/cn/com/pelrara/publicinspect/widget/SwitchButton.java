/*
 * A CheckBox drawn as a rounded track with a circular knob. Its offset knobPos runs from 0 (off)
 * to switchWidth - switchHeight (on), and the track takes the on color once the knob passes
 * halfway. A drag moves the knob with the finger; on release the gesture is treated either as a
 * click or as a drag that slides the knob to the nearer end. startAnimation hands an
 * AnimationRunnable to FrameDispatcher, and doAnimation is the per-frame step. A slide sets the
 * checked state only at its end, and the animating flag stops setChecked from snapping the knob
 * mid-slide.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;

/**
 * 滑动开关：轨道上的滑块在"开"(右，绿色)与"关"(左，灰色)之间移动。点击或拖动切换，
 * 切换时滑块按帧(FrameDispatcher)滑到新位置。
 */
public class SwitchButton extends CheckBox
{
	private static final float VELOCITY = 350f;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int touchSlop;
	private int clickTimeout;
	private float downX;
	private float knobPos;
	private float knobStartPos;
	private boolean turningOn;
	private float animatedVelocity;
	private float animationPosition;
	private int switchWidth;
	private int switchHeight;

	/** 动画进行中；AnimationRunnable 每帧检查 */
	boolean animating;

	public SwitchButton(Context context)
	{
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		switchWidth = (int) (56 * density);
		switchHeight = (int) (28 * density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		// Turns 350 dip per second into a per-frame step at 60 frames a second. At density 2 that
		// is 700 / 60 ≈ 11.7 px, so the 56 px travel takes about 5 frames.
		animatedVelocity = VELOCITY * density / 60f;
		// With the checkbox drawable and background removed, onDraw does all the painting.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
		// Starts the knob at the end that matches the initial checked state.
		knobPos = isChecked() ? maxPos() : 0;
	}

	private float maxPos()
	{
		return switchWidth - switchHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Ignores the parent's specs, so the switch is always 56 by 28 dip.
		setMeasuredDimension(switchWidth, switchHeight);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Guards against a zero travel, which would divide by zero.
		float ratio = maxPos() <= 0 ? 0 : knobPos / maxPos();
		int off = Color.rgb(0xcc, 0xcc, 0xcc);
		int on = Color.rgb(0x4c, 0xd9, 0x64);
		paint.setColor(ratio >= 0.5f ? on : off);
		paint.setAlpha(isEnabled() ? 255 : 128);
		rect.set(0, 0, switchWidth, switchHeight);
		float r = switchHeight / 2f;
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		paint.setAlpha(isEnabled() ? 255 : 128);
		// The knob radius is 2 px less than half the track height, leaving a thin border.
		canvas.drawCircle(knobPos + r, r, r - 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
		{
			return false;
		}
		float x = event.getX();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = x;
				knobStartPos = knobPos;
				break;
			case MotionEvent.ACTION_MOVE:
				// The knob follows the finger's offset since the down event, clamped to the track.
				knobPos = Math.max(0, Math.min(maxPos(), knobStartPos + x - downX));
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				float dx = Math.abs(x - downX);
				long time = event.getEventTime() - event.getDownTime();
				// A short, nearly still touch counts as a click. For example, with a 16 px slop, a
				// release 5 px away within the timeout toggles the switch.
				if (dx < touchSlop && time < clickTimeout)
				{
					// 点击：切换状态
					post(new ClickRunnable(this));
				}
				else
				{
					// 拖动：按滑块停下的位置决定开关
					startAnimation(knobPos > maxPos() / 2);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// 手势被父布局拦截：滑块回到当前开关状态
				startAnimation(isChecked());
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public boolean performClick()
	{
		// Toggling goes through the slide, and the checked state changes when the slide ends.
		startAnimation(!isChecked());
		return true;
	}

	@Override
	public void setChecked(boolean checked)
	{
		super.setChecked(checked);
		// During a slide the animation owns knobPos; snapping it here would make the knob jump.
		if (!animating)
		{
			knobPos = checked ? maxPos() : 0;
		}
		invalidate();
	}

	private void startAnimation(boolean turnOn)
	{
		animating = true;
		turningOn = turnOn;
		animationPosition = knobPos;
		FrameDispatcher.postFrame(new AnimationRunnable(this));
	}

	private void stopAnimation()
	{
		animating = false;
	}

	/** 动画的一帧：滑块移动一步，到头时结束动画并设置开关状态 */
	void doAnimation()
	{
		// Steps toward the target end. For example, with 11.7 px steps from 0, the fifth step
		// reaches 58.3 and is clamped to 56.
		animationPosition += turningOn ? animatedVelocity : -animatedVelocity;
		if (animationPosition >= maxPos())
		{
			stopAnimation();
			animationPosition = maxPos();
			knobPos = animationPosition;
			// Posted rather than called directly, so setChecked runs after this frame, with
			// animating already false and knobPos at the end.
			post(new SetCheckedRunnable(this, true));
		}
		else if (animationPosition <= 0)
		{
			stopAnimation();
			animationPosition = 0;
			knobPos = animationPosition;
			post(new SetCheckedRunnable(this, false));
		}
		// For the in-between frames this is the move itself; at an end it equals the clamped value
		// already set.
		knobPos = animationPosition;
		invalidate();
	}
}
