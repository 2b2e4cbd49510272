/*
 * On each animation frame, every bar's final value is scaled by the interpolated time and written
 * into the view's progress array, then a redraw is posted, so all bars grow together.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 柱形图的生长动画：随动画进度把各柱子的当前值(progress)从0增长到实际值(barValues)，并重绘
 */
public class HistogramAnimation extends Animation
{
	private final HistogramView view;

	public HistogramAnimation(HistogramView view)
	{
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		long[] values = view.barValues;
		long[] progress = view.getProgress();
		// animStep为步长：进度按步长取整，步长为1时连续增长
		int step = view.animStep > 0 ? view.animStep : 1;
		for (int i = 0; i < values.length && i < progress.length; i++)
		{
			long value = (long) (values[i] * interpolatedTime);
			// The value is rounded down to a multiple of the step, e.g. a final value of 1000 at
			// time 0.5 with step 30 gives 500 − 500 % 30 = 480.
			progress[i] = value - value % step;
		}
		view.postInvalidate();
	}
}
