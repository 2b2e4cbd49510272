/*
 * A vertical layout with a hidden progress bar above a list. Each time scrolling stops with the
 * first row visible, it starts a PageLoadTask, as long as loading is false and no earlier task is
 * pending or running. The task receives this view. The package-private fields such as loadingBar,
 * loadListener, loading and moreAvailable are there for it and callers to read and set. totalNum
 * and hasLoad are plain counters set from outside.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class StepLoadListView extends LinearLayout {
	ProgressBar loadingBar;
	private ListView listView;
	private int totalNum = 0;
	int hasLoad = 0;

	public StepLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);

	}

	public StepLoadListView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		listView = new ListView(context);
		// Weight 1 lets the list take the height left after the progress bar, which is added first
		// so it sits on top.
		listView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		// A zero cache color hint and a zero-color selector drawable make the list background and
		// pressed rows transparent.
		listView.setCacheColorHint(0);
		listView.setVerticalScrollBarEnabled(false);

		loadingBar = new ProgressBar(context);
		loadingBar.setVisibility(View.GONE);
		loadingBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(loadingBar);
		addView(listView);
		listView.setDivider(null);
		listView.setSelector(new ColorDrawable(0));

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// SCROLL_STATE_IDLE comes when a drag or fling ends, so a load starts only once
				// the user stops at the top, not while scrolling past it.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
				// 判断是否滚到最顶部
				view.getFirstVisiblePosition() == 0 && !loading && (loadTask == null || loadTask.isCancelled()
						|| loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
					// A previous task is cancelled and replaced, so at most one PageLoadTask is
					// kept in loadTask.
					if (loadTask == null || loadTask.isCancelled()) {
					} else {
						loadTask.cancel(true);
						loadTask = null;
					}
					loadTask = new PageLoadTask(StepLoadListView.this);
					loadTask.execute();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	boolean refreshing = false;
	PageLoadTask loadTask;
	PageLoader loadListener;
	boolean moreAvailable = true;
	boolean autoLoad = false;
	boolean loading = false;
	boolean scrollEnabled = true;

	public int getTotalNum() {
		return this.totalNum;
	}

	public void setTotalNum(int value) {
		this.totalNum = value;
	}

	public void addNumToTotal(int value) {
		this.totalNum += value;
	}

	public void setHasLoad(int value) {
		this.hasLoad = value;
	}

	public void setStepLoadEvents(PageLoader loader) {
		this.loadListener = loader;
	}

	public ListView getListView() {
		return this.listView;
	}

	/**
	 * 提示没有更多数据
	 */
	void showNoMore() {
		// moreAvailable is cleared here and not set back to true anywhere in this class.
		moreAvailable = false;
		Toast.makeText(getContext(), "没有更多了", Toast.LENGTH_SHORT).show();
	}
}
