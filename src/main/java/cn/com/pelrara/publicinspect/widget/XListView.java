/*
 * A ListView with a header text for refreshing and a footer text for loading the next page, each
 * driven by a start and a stop call. startRefresh and startLoadMore set a busy flag, update the
 * text and notify the RefreshListener. The caller must call stopRefresh or stopLoadMore when done,
 * otherwise later requests are ignored. Loading more starts from a footer click or when scrolling
 * stops at the last row.
 */
package cn.com.pelrara.publicinspect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的列表。列表头是刷新提示（所以数据行的位置从1开始），
 * 列表尾是“加载更多”（点击或滚动到底部时加载下一页）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private RefreshListener listener;

	private TextView headerView;

	private TextView footerView;

	private boolean pullLoadEnable;

	private boolean loadingMore;

	private boolean refreshing;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
		// Added as not selectable; because it occupies position 0, data rows start at position 1.
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("查看更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 列表尾须在setAdapter之前加入
		if (getFooterViewsCount() == 0) {
			// Checking the count keeps repeated setAdapter calls from adding the footer twice.
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否显示“加载更多”
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// The footer stays in the list either way; only its visibility changes, and
		// onScrollStateChanged also checks the flag.
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(RefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始刷新，通知监听者
	 */
	public void startRefresh() {
		// A second request while busy is dropped until stopRefresh clears the flag.
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(View.VISIBLE);
		headerView.setText("正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * 开始加载下一页，通知监听者
	 */
	public void startLoadMore() {
		if (loadingMore) {
			// Dropped while a page is loading, until stopLoadMore clears the flag.
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		headerView.setText("下拉刷新");
		headerView.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText("查看更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1 && getFirstVisiblePosition() > 0) {
			// getAdapter includes the header and footer here, so count - 1 is the footer row.
			// Requiring the first visible position above 0 means the list has scrolled past its
			// header.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
