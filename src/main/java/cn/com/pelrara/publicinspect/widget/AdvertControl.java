/*
 * Shows one page view at a time from headViews inside pageFrame, with a top-left marker image and
 * a bottom bar on top of it. The bar holds that page's text and one indicator dot per page.
 * showView wraps the index, moves the chosen view into pageFrame and refreshes the text, marker
 * and dots; each setter for views, texts or tops ends by calling it, so the display follows the
 * lists. Paging comes from the autoPlay runnable, which reposts itself every interTime ms on the
 * main-thread handler while the control is attached. Horizontal flings also page and restart that
 * timer. All touches are intercepted and fed to a GestureDetector, so taps reach the
 * UserClickListener rather than the child views.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播广告：依次显示 headViews 中的图片，每 interTime 毫秒自动换下一张，也可左右滑动切换。
 * 底部通告栏显示当前项的文字(viewTexts)和位置指示点；置顶项(viewTops 为 true)左上角显示 topSource 图标。
 * 点击当前图片时把该图片的 View 交给 UserClickListener。
 */
public class AdvertControl extends FrameLayout
{
	/**
	 * These three lists are parallel and share a page index. The texts and tops lists may be
	 * shorter than headViews; a missing entry shows as empty text and no marker.
	 */
	private final List headViews = new ArrayList();
	private final List viewTexts = new ArrayList();
	private final List viewTops = new ArrayList();

	private final FrameLayout pageFrame;
	private final LinearLayout footView;
	private final TextView footText;
	private final LinearLayout pointLayout;
	private final ImageView topView;

	/**
	 * Each showView call with at least one page wraps this into 0..count-1; replacing the lists
	 * keeps it, taken modulo the new count.
	 */
	private int currentIndex = 0;
	/**
	 * The auto-advance delay in ms; it is also the wait before the first advance after attach or
	 * after a fling.
	 */
	private int interTime = 4000;
	private int pointSize = 5;
	private UserClickListener userClickListener;
	private final GestureDetector gestureDetector;
	/**
	 * Bound to the main looper, so autoPlay touches views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable autoPlay = new Runnable()
	{
		@Override
		public void run()
		{
			// With one page or none nothing changes, but the runnable still reposts itself, so
			// paging begins once more pages are set.
			if (headViews.size() > 1)
			{
				showView(currentIndex + 1);
			}
			// Reposting from inside run keeps the cycle going until onDetachedFromWindow or
			// restartAutoPlay removes it.
			handler.postDelayed(this, interTime);
		}
	};

	public AdvertControl(Context context)
	{
		this(context, null);
	}

	public AdvertControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		pageFrame = new FrameLayout(context);
		// Children are added as pageFrame, then topView, then footView, so the marker and the
		// footer bar draw over the page.
		addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		topView = new ImageView(context);
		topView.setVisibility(View.GONE);
		LayoutParams topParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topParams.gravity = Gravity.LEFT | Gravity.TOP;
		addView(topView, topParams);

		footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER_VERTICAL);
		footView.setBackgroundColor(0x88000000);
		footText = new TextView(context);
		footText.setTextColor(Color.WHITE);
		footText.setSingleLine(true);
		// Zero width with weight 1 lets the text take all the space left of the dots.
		footView.addView(footText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
		pointLayout = new LinearLayout(context);
		pointLayout.setOrientation(LinearLayout.HORIZONTAL);
		footView.addView(pointLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LayoutParams footParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip(35));
		footParams.gravity = Gravity.BOTTOM;
		addView(footView, footParams);

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Returning true on down is needed for the detector to report the tap or fling
				// that follows in the same gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e)
			{
				View current = getCurrentView();
				if (current != null && userClickListener != null)
				{
					userClickListener.OnUserClick(current);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				// Only clearly horizontal flings page. A left fling (negative velocityX) goes to
				// the next page and a right fling to the previous one; showView wraps past either
				// end.
				if (headViews.size() > 1 && Math.abs(velocityX) > Math.abs(velocityY))
				{
					showView(velocityX < 0 ? currentIndex + 1 : currentIndex - 1);
					// Restarting the timer gives the user a full interTime on the page just flung
					// to.
					restartAutoPlay();
				}
				return true;
			}
		});
	}

	private int dip(float value)
	{
		// Rounds to the nearest pixel: 35 dip at density 1.5 is 52.5 + 0.5, which gives 53 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Taking every event from the children routes all touches to the gesture detector, so
		// click listeners on the page views themselves do not fire.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	/** 通告栏高度(dip) */
	public void setFootViewHeight(int height)
	{
		// The constructor's addView gave footView layout params, so they can be changed in place
		// here.
		footView.getLayoutParams().height = dip(height);
		footView.requestLayout();
	}

	/** 整个控件的高度(dip) */
	public void setViewHeight(int height)
	{
		// Before the control is attached the params can be null, so new ones are created with
		// MATCH_PARENT width.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null)
		{
			params.height = dip(height);
			setLayoutParams(params);
		}
		else
		{
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(height)));
		}
	}

	/** 指示点大小(dip) */
	public void setPointSize(int size)
	{
		this.pointSize = size;
		// The rebuilt dots carry no background; their colors come from the next showView call.
		buildPoints();
	}

	/** 置顶标记图标 */
	public void setTopSource(Drawable drawable)
	{
		topView.setImageDrawable(drawable);
	}

	/** 自动切换的间隔(毫秒) */
	public void setInterTime(int interTime)
	{
		this.interTime = interTime;
		// Reschedules the pending advance so the new delay applies at once; when not attached,
		// this only cancels.
		restartAutoPlay();
	}

	public void setOnUserClickListener(UserClickListener listener)
	{
		this.userClickListener = listener;
	}

	public void setViewTexts(List texts)
	{
		viewTexts.clear();
		if (texts != null)
		{
			viewTexts.addAll(texts);
		}
		showView(currentIndex);
	}

	public void setViewText(int position, String text)
	{
		// Pads with empty strings so a text can be set past the end of the list; for example,
		// position 3 on an empty list adds four entries, three of them empty.
		while (viewTexts.size() <= position)
		{
			viewTexts.add("");
		}
		viewTexts.set(position, text);
		showView(currentIndex);
	}

	public void setHeadViews(List views)
	{
		headViews.clear();
		if (views != null)
		{
			headViews.addAll(views);
		}
		buildPoints();
		showView(currentIndex);
	}

	public void setHeadView(int position, View view)
	{
		while (headViews.size() <= position)
		{
			// Padding uses null; showView then shows an empty frame for that page, which still
			// counts as a page and gets a dot.
			headViews.add(null);
		}
		headViews.set(position, view);
		buildPoints();
		showView(currentIndex);
	}

	public void setViewTops(List tops)
	{
		viewTops.clear();
		if (tops != null)
		{
			viewTops.addAll(tops);
		}
		showView(currentIndex);
	}

	public void setViewTop(int position, boolean top)
	{
		while (viewTops.size() <= position)
		{
			// Missing flags are padded as not top.
			viewTops.add(Boolean.FALSE);
		}
		viewTops.set(position, Boolean.valueOf(top));
		showView(currentIndex);
	}

	/** 当前显示的图片 */
	public View getCurrentView()
	{
		// This also covers an empty list, where currentIndex may keep an old value.
		if (currentIndex < 0 || currentIndex >= headViews.size())
		{
			return null;
		}
		return (View) headViews.get(currentIndex);
	}

	private void buildPoints()
	{
		pointLayout.removeAllViews();
		// The dot diameter and the gap to its right are both pointSize dip.
		int size = dip(pointSize);
		for (int i = 0; i < headViews.size(); i++)
		{
			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.rightMargin = size;
			pointLayout.addView(point, params);
		}
	}

	private void showView(int index)
	{
		int count = headViews.size();
		if (count == 0)
		{
			pageFrame.removeAllViews();
			footText.setText("");
			topView.setVisibility(View.GONE);
			return;
		}
		// The double modulo keeps negative indices in range: with 3 pages, index -1 gives ((-1 %
		// 3) + 3) % 3 = 2, and index 3 gives 0.
		currentIndex = ((index % count) + count) % count;
		View view = (View) headViews.get(currentIndex);
		pageFrame.removeAllViews();
		if (view != null)
		{
			// A View can have only one parent, so it is detached from any other parent before
			// being added here.
			if (view.getParent() instanceof ViewGroup)
			{
				((ViewGroup) view.getParent()).removeView(view);
			}
			pageFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		// String.valueOf turns a null entry into the text "null".
		footText.setText(currentIndex < viewTexts.size() ? String.valueOf(viewTexts.get(currentIndex)) : "");
		boolean top = currentIndex < viewTops.size() && Boolean.TRUE.equals(viewTops.get(currentIndex));
		topView.setVisibility(top ? View.VISIBLE : View.GONE);
		for (int i = 0; i < pointLayout.getChildCount(); i++)
		{
			// Each page change creates a new oval per dot, white for the current page and gray for
			// the rest.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == currentIndex ? Color.WHITE : Color.GRAY);
			pointLayout.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private void restartAutoPlay()
	{
		handler.removeCallbacks(autoPlay);
		// Posts only while attached; onAttachedToWindow starts the cycle later, so setters called
		// before attach start no timer.
		if (getWindowToken() != null)
		{
			handler.postDelayed(autoPlay, interTime);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		restartAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Removing the callback stops the self-reposting loop once the view leaves the window.
		handler.removeCallbacks(autoPlay);
		super.onDetachedFromWindow();
	}
}
