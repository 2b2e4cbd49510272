/*
 * Hosts a chart page in a pooled WebView and draws charts by calling its showChart JavaScript
 * function. onResume takes a WebView from FCWebView, shows a progress bar and loads or reloads
 * FusionCharts.html from assets; ChartWebViewClient sets loaded when that page finishes and posts
 * a ReloadRunnable that calls renderChart. renderChart draws only once loaded, shown and data are
 * all set, so show may be called before the page is ready. onPause blanks the page and returns the
 * WebView to the pool, and findAndSet walks a view tree to pause or resume the charts in it.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.PublicInspectApp;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.ProgressBarWithText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FusionCharts extends RelativeLayout {
	private static final int screenWidth = PublicInspectApp.getScreenWidth();
	private static String[] dataFileNames = { "qeypdata.xml", "qeypdata.json" };
	private static String[] mimeTypes = { "application/xml", "application/json" };
	int chartWidth;
	int chartHeight;
	int seriesCount;
	int pointsPerSeries;
	public XmlNodeHolder data;
	String chartType;
	/**
	 * Null between onPause and the next onResume; the methods here check it before use.
	 */
	FCWebView webView;
	private ProgressBarWithText pb;
	private TextView textTip;
	private int jsonFormat;
	private ChartClickListener clickListener;
	/**
	 * Set when show has data to draw and cleared by showTextTip; onResume and reShow redraw only
	 * while it is set.
	 */
	private boolean shown = false;

	/**
	 * Chart assets sit under FusionCharts/ on SDK 11 and above and under FusionCharts-flash/ below
	 * it, e.g. SDK 10 gives FusionCharts-flash/.
	 */
	public static String getPath() {
		return  "FusionCharts" + (PublicInspectApp.getSdkVersion() < 11 ? "-flash" : "") + "/";
	}

	/**
	 * Recurses depth-first through ViewGroups; the FusionCharts check comes first, so a chart's
	 * own children are not searched.
	 */
	public static void findAndSet(final View v, final boolean isPause) {
		if (v instanceof FusionCharts) {
			if (isPause) {
				FusionCharts noad = (FusionCharts) v;
				noad.onPause();
			} else {
				FusionCharts noad = (FusionCharts) v;
				noad.onResume();
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				FusionCharts.findAndSet(((ViewGroup) v).getChildAt(i), isPause);
			}
		}
	}

	/**
	 * Sizes are in dp and 0 maps to -1 (MATCH_PARENT) for that side; the view must already have
	 * layout params. A visible tip or progress bar is removed and re-added, and re-adding the bar
	 * reloads the page through showBlank. When the height alone is 0 the WebView fills both
	 * directions.
	 */
	public void setSize(int width, int height) {
		chartWidth = width;
		chartHeight = height;
		final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		layoutParams.height = (height == 0) ? -1 : PublicInspectApp.dpToPx(height);
		layoutParams.width = (width == 0) ? -1 : PublicInspectApp.dpToPx(width);
		this.setLayoutParams(layoutParams);
		if (textTip != null && textTip.getParent() != null && textTip.getVisibility() == View.VISIBLE) {
			showTextTip();
		}
		if (pb != null && pb.getParent() != null && pb.getVisibility() == View.VISIBLE) {
			showProgressBar(true);
		}
		if (this.webView != null) {
			if (this.getChartHeight() == 0) {
				this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			} else {
				this.webView.setLayoutParams(new RelativeLayout.LayoutParams(PublicInspectApp.dpToPx(this.getChartWidth()), PublicInspectApp.dpToPx(this.getChartHeight())));
			}
		}
		requestLayout();
	}

	public int getChartWidth() {
		return this.chartWidth;
	}

	public int getChartHeight() {
		return this.chartHeight;
	}

	public FusionCharts(final Context context) {
		super(context);
	}

	public FusionCharts(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public FusionCharts(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * data must not be null; its getXOffset and getYOffset give seriesCount and pointsPerSeries,
	 * which the tap mapping below relies on.
	 */
	public void setData(final XmlNodeHolder data) {
		this.data = data;
		this.seriesCount = this.data.getXOffset();
		this.pointsPerSeries = this.data.getYOffset();
	}

	/**
	 * jsonFormat 1 makes renderChart pass true as the last showChart argument.
	 */
	public void setIsJson(final boolean isJson) {
		if (isJson) {
			this.jsonFormat = 1;
		} else {
			this.jsonFormat = 0;
		}
	}

	public void setType(final String type) {
		this.chartType = type;
	}

	public String getType() {
		return this.chartType;
	}

	public void setOnChartClick(final ChartClickListener listener) {
		this.clickListener = listener;
	}

	// Maps a tap on an MSColumn3D chart to its series and point index
	private final View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Margins and limits are in dp; touch positions are divided by display density to match.
		final float marginLeft = 20.0f;
		final float marginRight = 30.0f;
		float downX;
		float downY;

		@Override
		public boolean onTouch(final View v, final MotionEvent event) {
			if (FusionCharts.this.chartType != null && FusionCharts.this.chartType.equals("MSColumn3D") && FusionCharts.this.seriesCount > 0 && FusionCharts.this.pointsPerSeries > 0) {
				// ACTION_DOWN (0) is consumed only inside the plot area: more than 20 dp from the
				// left, 30 dp from the right, below 16 dp and above the bottom 80 dp; elsewhere
				// downX and downY become -1 so the following up is ignored.
				if (event.getAction() == 0) {
					this.downX = event.getX() / v.getResources().getDisplayMetrics().density;
					this.downY = event.getY() / v.getResources().getDisplayMetrics().density;
					if (this.downX > this.marginLeft && this.downX < FusionCharts.this.chartWidth - this.marginRight && this.downY > 16.0f && this.downY < FusionCharts.this.chartHeight - 80) {
						return true;
					}
					this.downX = -1.0f;
					this.downY = -1.0f;
				} else if (event.getAction() == 1 && this.downX > 0.0f && Math.abs(this.downX - event.getX() / v.getResources().getDisplayMetrics().density) < 3.0f && Math.abs(this.downY - event.getY() / v.getResources().getDisplayMetrics().density) < 3.0f) {
					// Reached on ACTION_UP (1) only if the up is within 3 dp of the down point.
					final float padding = 50.0f;
					final float barWidth = 90.0f;
					final float groupTotalWidth = barWidth * FusionCharts.this.pointsPerSeries;
					// Slot width if the width minus 50 dp padding is split over every bar plus one
					// gap slot between series; e.g. chartWidth 400 with 2 series of 3 points gives
					// 350 / 7 = 50 dp, under 90, so the even split below is used.
					final float barDiff = (FusionCharts.this.chartWidth - padding) / (FusionCharts.this.seriesCount * FusionCharts.this.pointsPerSeries + FusionCharts.this.seriesCount - 1);
					int lastIndex = -1;
					this.downX -= this.marginLeft;
					if (barDiff > barWidth) {
						// One series: the group is centered, so half the spare width is removed.
						// E.g. chartWidth 500, 3 points: group 270 dp, spare 180; a tap at 200 dp
						// becomes 200 - 20 - 90 = 90, which is index 1.
						if (FusionCharts.this.seriesCount == 1) {
							final float offset = FusionCharts.this.chartWidth - padding - groupTotalWidth;
							this.downX -= offset / 2.0f;
							if (this.downX < groupTotalWidth) {
								lastIndex = (int) Math.floor(this.downX / barWidth);
							}
						} else if (FusionCharts.this.seriesCount == 2) {
							final float offset = (FusionCharts.this.chartWidth - padding - groupTotalWidth * 2.0f) / 3.0f;
							if (this.downX > offset && this.downX < offset + groupTotalWidth) {
								lastIndex = (int) Math.floor((this.downX - offset) / barWidth);
							} else if (this.downX > offset * 2.0f + groupTotalWidth && this.downX < (offset + groupTotalWidth) * 2.0f) {
								final int index2 = (int) Math.floor((this.downX - offset * 2.0f - groupTotalWidth) / barWidth);
								lastIndex = FusionCharts.this.pointsPerSeries + 1 + index2;
							}
						} else {
							// Three or more series: the spare width is split into seriesCount - 1
							// gaps between groups, and the tap is reduced to its group and its
							// position inside it.
							final float offset = (FusionCharts.this.chartWidth - padding - FusionCharts.this.seriesCount * groupTotalWidth) / (FusionCharts.this.seriesCount - 1);
							final int group = (int) Math.floor(this.downX / (groupTotalWidth + offset));
							this.downX -= (offset + groupTotalWidth) * group;
							if (this.downX < groupTotalWidth) {
								lastIndex = (FusionCharts.this.pointsPerSeries + 1) * group + (int) Math.floor(this.downX / barWidth);
							}
						}
					} else {
						// Crowded chart: every slot, gap slots included, is barDiff wide.
						lastIndex = (int) Math.floor(this.downX / barDiff);
					}
					if (lastIndex >= 0) {
						// With several series each group counts one extra gap slot, so with 3
						// points lastIndex 5 gives series 1, point 1, while lastIndex 3 lands on a
						// gap and is ignored.
						final int realIndex = lastIndex % (FusionCharts.this.pointsPerSeries + ((FusionCharts.this.seriesCount > 1) ? 1 : 0));
						if (realIndex < FusionCharts.this.pointsPerSeries) {
							FusionCharts.this.onLocalChartClick(lastIndex / (FusionCharts.this.pointsPerSeries + ((FusionCharts.this.seriesCount > 1) ? 1 : 0)), realIndex);
							return true;
						}
					}
				}
			}
			// ACTION_MOVE (2) is always consumed, so moves never reach the WebView; other events
			// not handled above return false and go on to it.
			if (event.getAction() == 2) {
				return true;
			}
			return false;
		}
	};
	private ChartWebViewClient webClient = new ChartWebViewClient(this);
	private ChartChromeClient chromeClient = new ChartChromeClient(this);

	/**
	 * Loads the chart page from the app's assets unless it is already marked loaded.
	 */
	public void loadUrl() {
		if (!this.loaded) {
			this.loadUrl("file:///android_asset/" + FusionCharts.getPath() + "FusionCharts.html");
		}
	}

	/**
	 * Pending ReloadRunnable posted on the WebView by ChartWebViewClient; the runnable clears this
	 * field when it runs.
	 */
	public Runnable reloadTask;
	/**
	 * Set once FusionCharts.html has finished loading in the current WebView; showBlank clears it
	 * before every reload.
	 */
	boolean loaded;

	synchronized final void renderChart() {
		if (this.webView != null) {
			if (this.loaded) {
				this.loadBackground();
			}
			if (this.loaded && this.shown && this.data != null) {
				this.showProgressBar(false);
				this.hideTextTip();
				// Calls showChart(type, data, width, height, false, isJson) through a javascript:
				// URL; below SDK 11 the type becomes Charts/<type>.swf. Data loses its newlines
				// and escapes backslashes before quotes, so the backslash added to it's is not
				// doubled again. Width and height fall back to the view's pixel size when no dp
				// size is set.
				final String call = "javascript:showChart('" + ((PublicInspectApp.getSdkVersion() >= 11) ? this.chartType : ("Charts/" + this.chartType + ".swf")) + "','" + this.data.toString().replaceAll("\n", "").replace("\\", "\\\\").replace("'", "\\'") + "'," + ((this.chartWidth > 0) ? this.chartWidth : this.getWidth()) + "," + ((this.chartHeight > 0) ? this.chartHeight : this.getHeight()) + "," + "false" + "," + ((this.jsonFormat == 0) ? "false" : "true") + ");";
				this.webView.loadUrl(call);
			}
		}
	}

	/**
	 * Without data, shows the empty-data tip, which clears shown; with data, marks shown so later
	 * resumes and page loads redraw.
	 */
	public void show() {
		if (this.data == null) {
			this.showTextTip();
		} else {
			this.shown = true;
			this.renderChart();
		}
	}

	public void reShow() {
		if (this.shown) {
			this.show();
		}
	}

	public void show(final String type, final XmlNodeHolder data, final boolean json) {
		this.setType(type);
		this.setData(data);
		this.setIsJson(json);
		this.show();
	}

	@Deprecated
	public void setBackgroundImageSrc(final String src) {
	}

	@Deprecated
	public void setBackgroundImageSrc(final String src, final int width, final int height) {
	}

	@Deprecated
	public void setBackgroundColor(final String color) {
	}

	/**
	 * While paused there is no WebView, so the URL is only logged and dropped.
	 */
	public void loadUrl(final String url) {
		if (this.webView != null) {
			this.webView.loadUrl(url);
		} else {
			LogUtil.logDebug("[FusionCharts]", "webview is null when loadurl:" + url);
		}
	}

	public void showProgressBar(final boolean visible) {
		if (visible) {
			// Removes an attached bar first, since adding a view that already has a parent throws;
			// showing the bar also hides the tip and reloads the page.
			showProgressBar(false);
			if (this.pb == null) {
				this.pb = new ProgressBarWithText(this.getContext());

				RelativeLayout.LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
				this.pb.setLayoutParams(params);

			}
			this.hideTextTip();
			this.addView(this.pb);
			this.showBlank();
		} else if (this.pb != null && this.pb.getParent() != null) {
			this.removeView(this.pb);
		}
	}

	/**
	 * Clearing loaded before reload makes ChartWebViewClient treat the next finish of the page as
	 * a fresh load and schedule a render.
	 */
	public void showBlank() {
		if (this.webView != null) {
			this.loaded = false;
			this.webView.reload();
		}
	}

	public void showTextTip() {
		// Both overlays are removed before the tip is added, so it is never added twice; clearing
		// shown stops the chart being drawn over it.
		this.hideTextTip();
		if (this.textTip == null) {
			(this.textTip = new TextView(this.getContext())).setText(getContext().getResources().getString(R.string.data_empty));
			this.textTip.setTextSize(22.0f);

			RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			this.textTip.setLayoutParams(params);

		}
		this.showProgressBar(false);
		this.addView(this.textTip);
		this.loadBackground();
		this.shown = false;
	}

	public void hideTextTip() {
		if (this.textTip != null && this.textTip.getParent() != null) {
			this.removeView(this.textTip);
		}
	}

	/**
	 * Pausing on detach hands the WebView back to the pool when this view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (this.webView != null) {
			this.onPause();
		}
		super.onDetachedFromWindow();
	}

	@Deprecated
	public void loadBackground() {
	}

	/**
	 * Forwards the flag to FCWebView, where a set flag blocks page touches.
	 */
	@Override
	public void setClickable(final boolean clickable) {
		super.setClickable(clickable);
		if (this.webView != null) {
			this.webView.setClickable(clickable);
		}
	}

	/**
	 * Receives the series and point index found by the touch mapping and logs them.
	 */
	public void onLocalChartClick(final int seriesIndex, final int pointIndex) {
		if (this.clickListener != null) {
		}
		LogUtil.logDebug("[FusionCharts]", "Click:" + seriesIndex + "," + pointIndex);
	}

	/**
	 * Keeps the first onResume from showing the empty-data tip before any show call.
	 */
	private boolean firstResume = true;

	/**
	 * The shown flag and data survive the pause, so the next onResume can redraw.
	 */
	public void onPause() {
		this.showBlank();
		if (this.webView != null) {
			this.webView.setOnTouchListener(null);
			this.webView.setClickable(false);
			// Calls the WebView's public no-argument onPause by reflection before it goes back to
			// the pool.
			this.invokeWebViewMethod("onPause");
			FCWebView.release(this.webView);
			this.webView = null;
		}
	}
	public void onResume() {
		if (this.webView == null) {
			this.webView = (FCWebView) FCWebView.getWebView(this.getContext(), this.webClient, this.chromeClient);
			this.webView.setOnTouchListener(this.touchListener);
			this.webView.setBackgroundColor(Color.TRANSPARENT);

				if (this.getChartHeight() == 0) {
					this.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				} else {
					this.webView.setLayoutParams(new RelativeLayout.LayoutParams(PublicInspectApp.dpToPx(this.getChartWidth()), PublicInspectApp.dpToPx(this.getChartHeight())));
				}

			this.addView((View) this.webView);
			this.showProgressBar(true);
			this.invokeWebViewMethod("onResume");
			// A pooled WebView may still hold the chart page: then it is reloaded, which clears
			// loaded and lets ChartWebViewClient schedule the render; otherwise the asset page is
			// loaded fresh.
			if (this.webView.getUrl() != null && this.webView.getUrl().contains(
				"FusionCharts.html")) {
				this.loaded = true;
				this.showBlank();
				this.loadBackground();
			} else {
				this.loaded = false;
				this.loadUrl();
			}
		}
		// Re-applies this view's clickable setting to a newly acquired WebView.
		this.setClickable(this.isClickable());
		// After a new WebView is acquired loaded is false here, so the draw comes later from
		// ReloadRunnable; when nothing is shown after the first resume, the tip is shown.
		if (this.loaded && this.shown) {
			this.renderChart();
		} else if (!this.shown && !this.firstResume) {
			this.showTextTip();
		}
		this.firstResume = false;
	}

	/**
	 * Looks up a public no-argument method by name; lookup, access and invocation failures are
	 * logged, not thrown.
	 */
	private void invokeWebViewMethod(final String methodName) {
		if (this.webView != null) {
			try {
				final Method method = this.webView.getClass().getMethod(methodName);
				method.invoke(this.webView);
			} catch (NoSuchMethodException ex) {
				Log.i("No such method: " + methodName, ex.toString());
			} catch (IllegalAccessException ex2) {
				Log.i("Illegal Access: " + methodName, ex2.toString());
			} catch (InvocationTargetException ex3) {
				Log.d("Invocation Target Exception: " + methodName, ex3.toString());
			}
		}
	}
}
