/*
 * Shows a list of website links that loads in pages and opens a tapped link with a view intent.
 * The view tree is built in onCreate and returned from onCreateView, and the first load is started
 * at once with startLoadMore. onLoadMore runs WebsiteLoadTask through a ProgressTask. That task
 * shares items, adapter, listView and startId with the fragment, appends each page and advances
 * startId.
 */
package cn.com.pelrara.publicinspect.website;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.com.pelrara.publicinspect.BackButtonItem;
import cn.com.pelrara.publicinspect.BaseFragment;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.widget.RefreshListener;
import cn.com.pelrara.publicinspect.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 网站链接列表，点击条目后在浏览器中打开
 * 
 */
@SuppressLint("UseSparseArrays")
public class WebsiteFragment extends BaseFragment implements View.OnClickListener,
		RefreshListener {
	ViewGroup rootView = null;
	private Button backButton;
	XListView listView;
	List<WebsiteItem> items = new ArrayList<WebsiteItem>();
	WebsiteListAdapter adapter;
	private ProgressTask loadTask;
	/**
	 * ID of the last loaded item, sent as the next request's start point; it is 0 before anything
	 * loads.
	 */
	int startId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater layoutInflater = LayoutInflater
				.from(getActivity());
		rootView = (ViewGroup) layoutInflater.inflate(
				R.layout.website_list_fragment, null);
		getMainActivity().addBackButton(new BackButtonItem("快速拨号", null));
		backButton = (Button) rootView.findViewById(R.id.back);
		listView = (XListView) rootView.findViewById(R.id.list);
		// The layout's own back button is hidden, and a back item is added to the main activity
		// instead.
		backButton.setVisibility(View.GONE);

		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);

		adapter = new WebsiteListAdapter(getActivity(), items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position,
									long id) {
				// List positions sit one ahead of the adapter's items, so valid rows are
				// 1..getCount() and map to adapter index position - 1.
				if (position >= 1 && position <= adapter.getCount()) {
					WebsiteItem item = adapter.getItem(position - 1);
					if (item.getUrl() != null && !"".equalsIgnoreCase(item.getUrl())) {
						// A URL that cannot be opened is only logged, so a missing browser
						// activity or a parse error doesn't crash the fragment.
						try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(item.getUrl()));
						startActivity(intent);
						}
						catch (Exception e) {
							LogUtil.logDebug("[DialFragment]", e.getMessage());
						}
					}
				}
			}
		});

		backButton.setOnClickListener(this);
		listView.startLoadMore();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	@Override
	public void onClick(View v) {
	}



	@Override
	public void onRefresh() {
		LogUtil.logDebug("[DialFragment]", "refresh");
		// Refresh only stops both indicators and cancels a running load; it neither reloads nor
		// clears items.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onLoadMore() {
		// A previous task that is still running is cancelled, so only the newest task is kept in
		// loadTask.
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
				loadTask = null;
			}
		}
		loadTask = new ProgressTask(getActivity());
		loadTask.setCallback(new WebsiteLoadTask(this));
		loadTask.execute();
	}
}
