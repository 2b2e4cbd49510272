/*
 * Draws a seven-column bar chart of byte counts on a 0 to 60 MiB scale. onDraw lays out the axis,
 * grid lines, y labels, x labels and one bar per barValues entry. onTouchEvent marks the column
 * under a tap, so the next draw prints that bar's size. Both methods derive the column step from
 * the view width and the xWeeks length, which keeps taps aligned with the bars.
 */
package cn.com.pelrara.publicinspect.util.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pelrara.publicinspect.PublicInspectApp;

/**
 * 自定义柱形图控件
 * 
 * 
 */
public class HistogramView extends View {
	/**
	 * 坐标轴画笔
	 */
	private Paint axisPaint;
	/**
	 * y轴刻度线画笔
	 */
	private Paint gridPaint;
	/**
	 * 文字画笔
	 */
	private Paint textPaint;

	/**
	 * 柱子画笔
	 */
	private Paint barPaint;
	private String[] yLabels;
	private String[] xWeeks;
	long[] barValues;
	private int[] selected;// 柱子被点击的标志
	int animStep;// 步长
	private HistogramAnimation anim;
	long[] progress = new long[7];

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HistogramView(Context context) {
		super(context);
		init();
	}

	/**
	 * 初始化画笔
	 */
	public void init() {
		// Labels run from top to bottom; five labels give four equal 15M intervals.
		yLabels = new String[] { "60M", "45M", "30M", "15M", "0" };
		xWeeks = new String[] { "", "", "", "", "", "", "" };
		selected = new int[7];
		barValues = new long[7];
		anim = new HistogramAnimation(this);
		anim.setDuration(2000);
		axisPaint = new Paint();
		gridPaint = new Paint();
		textPaint = new Paint();
		barPaint = new Paint();
		axisPaint.setColor(Color.DKGRAY);
		gridPaint.setColor(Color.LTGRAY);
		textPaint.setColor(Color.BLACK);
		barPaint.setColor(Color.BLUE);

	}

	public void startAnim(int step) {

		animStep = step;
		startAnimation(anim);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 得到控件的宽度、高度
		int w = this.getWidth();
		int h = this.getHeight();

		// 绘制坐标轴，距离边框预留空隙，barMargin为左右预留空隙，xMargin为底部预留空隙
		int barMargin = PublicInspectApp.dpToPx(30);
		int xMargin = PublicInspectApp.dpToPx(50);

		canvas.drawLine(barMargin, h - xMargin, w - barMargin, h - xMargin,
				axisPaint);

		// Y轴单刻度值预留更多空间，yMargin为顶部预留空隙，yStep是单位刻度
		int yMargin = PublicInspectApp.dpToPx(15);
		// len is the plot height between the top margin and the x axis, and yStep splits it into
		// four. Example: h 400, xMargin 50 and yMargin 15 give len 335 and yStep 83, with integer
		// division dropping the remainder.
		int len = h - xMargin - yMargin;
		int yStep = len / (yLabels.length - 1);

		// 绘制Y坐标刻度线，横向
		gridPaint.setTextAlign(Paint.Align.CENTER);
		// Only four grid lines are drawn, because the fifth position falls on the x axis. In the
		// example they sit at 15, 98, 181 and 264.
		for (int i = 0; i < yLabels.length - 1; i++) {
			canvas.drawLine(barMargin, yMargin + i * yStep, w - barMargin,
					yMargin + i * yStep, gridPaint);
		}

		// 绘制Y坐标刻度值，纵向
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(scaledTextSize());
		textPaint.setAntiAlias(true); // 抗锯齿
		textPaint.setStyle(Paint.Style.FILL);// 实心，不空心
		for (int i = 0; i < yLabels.length; i++) {
			canvas.drawText(yLabels[i],
					PublicInspectApp.dpToPx(25), yMargin + i * yStep, textPaint);
		}

		// 绘制X坐标刻度值
		int xStep = (int) ((w - barMargin) / (this.xWeeks.length + 1));
		// xStep divides the width less one margin into length + 1 slots, so column i starts at
		// xStep * (i + 1). For example, w 480, margin 30 and seven labels give xStep 56. Labels
		// keep the right alignment set above, so each one ends 27dp past its column start.
		for (int i = 0; i < this.xWeeks.length; i++) {
			canvas.drawText(this.xWeeks[i],
					PublicInspectApp.dpToPx(27) + xStep * (i + 1), h
							- xMargin + PublicInspectApp.dpToPx(20),
					textPaint);
		}
		if (barValues == null || barValues.length == 0) {
			return;
		}
		for (int i = 0; i < barValues.length; i++) {
			long barValue = barValues[i];
			barPaint.setAntiAlias(true);
			barPaint.setStyle(Paint.Style.FILL);
			barPaint.setTextSize(scaledTextSize());
			barPaint.setColor(Color.parseColor("#6dcaec"));
			Rect rect = null;

			// 画不同的矩形，
			int barTop = (int) (len * (1 - barValue / (double) (60 * 1024 * 1024)));
			// barTop measures down from yMargin by the unused share of 60 MiB (60 * 1024 * 1024
			// bytes), and the double cast keeps the ratio fractional. Example: 15 MiB with len 335
			// gives 251, putting the bar top at 266, next to the 15M line at 264. Values above 60
			// MiB make barTop negative.
			rect = new Rect(xStep * (i + 1), yMargin + barTop,
					xStep * (i + 1) + PublicInspectApp.dpToPx(30), h - xMargin);
			// A bar shorter than half a dp rounds to zero height, so it is replaced by a 1dp stub
			// on the axis.
			if ((int) ((len - barTop)
					/ getContext().getResources().getDisplayMetrics().density + 0.5F) <= 0) {
				// 显示最小的矩形
				rect = new Rect(xStep * (i + 1), h - xMargin
						- PublicInspectApp.dpToPx(1), xStep * (i + 1)
						+ PublicInspectApp.dpToPx(30), h - xMargin);
			}
			canvas.drawRect(rect, barPaint);
			// The selected bar shows its value as a readable size, drawn 2dp above its top in the
			// bar colour.
			if (selected[i] == 1) {
				String info = Formatter.formatFileSize(getContext(), barValue);
				canvas.drawText(info, xStep * (i + 1),
						rect.top - PublicInspectApp.dpToPx(2), barPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 得到控件的宽度、高度
		int w = this.getWidth();
		int barMargin = PublicInspectApp.dpToPx(30);
		int xStep = (int) ((w - barMargin) / (this.xWeeks.length + 1));
		int x = (int) event.getX();
		for (int i = 0; i < this.xWeeks.length; i++) {
			// Hit testing uses only x, with the same column positions as onDraw; a tap between
			// bars leaves the previous selection in place.
			if (x > xStep * (i + 1)
					&& x < xStep * (i + 1) + PublicInspectApp.dpToPx(30)) {
				selected[i] = 1;
				// 其他的设置为0
				for (int j = 0; j < this.xWeeks.length; j++) {
					if (i != j) {
						selected[j] = 0;
					}
				}
			}
			// Redraws directly on the UI thread and posts the redraw otherwise; this runs once per
			// column in the loop.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				invalidate();
			} else {
				postInvalidate();
			}
		}
		// For a view that is not clickable, the base class returns false, so later events of the
		// gesture do not arrive here.
		return super.onTouchEvent(event);
	}

	private int scaledTextSize() {
		Resources res = getContext().getResources();
		return (int) (res.getDisplayMetrics().scaledDensity * 12.0F + 0.5f);
	}

	public long[] getProgress() {
		return progress;
	}

	public void setProgress(long[] progress) {
		this.progress = progress;
	}

	public String[] getxWeeks() {
		return xWeeks;
	}

	/**
	 * The array length sets how many labels and hit zones are used; selected and barValues hold
	 * seven slots.
	 */
	public void setxWeeks(String[] xWeeks) {
		this.xWeeks = xWeeks;
	}

}
