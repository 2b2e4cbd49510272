/*
 * Shows a paged list of site entries for one of two groups and opens whichever entry is tapped.
 * The "type" intent extra picks the group and the title. Pages are loaded in onLoadMore, the
 * RefreshListener callback. Each load runs WebsiteDataLoader.loadList in the background, appends
 * the returned rows to items, and moves startId to the last row's id so the next request continues
 * from there. A tap acts on the entry's url: a web address opens a viewer, "other_app" opens
 * another app's activity with a download fallback, and any other value opens an activity class of
 * this app.
 */
package cn.com.pelrara.publicinspect.website;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.TaskCallback;
import cn.com.pelrara.publicinspect.home.XGridViewAdapter;
import cn.com.pelrara.publicinspect.widget.XListView;
import cn.com.pelrara.publicinspect.widget.RefreshListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务
 */
@SuppressLint("UseSparseArrays")
public class SimpleServiceWebsiteActivity extends BaseActivity implements
		RefreshListener {
	private Button backButton;
	XListView listView;
	// 列表数据适配器
	WebsiteListAdapter adapter;
	/**
	 * Every page loaded so far is appended here in load order; the last element's id becomes
	 * startId for the next request.
	 */
	List items = new ArrayList();
	/**
	 * Sent as startID in the next loadList call; reset to 0 whenever items is empty.
	 */
	int startId = 0;
	/**
	 * Overwritten in onCreate; "public" selects group 3, and any other value selects group 4,
	 * including a missing extra (null), since "public".equals(null) is false.
	 */
	String type = "public";
	/**
	 * Set by FetchMenuTask.fetchMenu on a worker thread and read in its onPostExecute; it stays as
	 * it was if the fetch throws IOException.
	 */
	Document pageParser;
	/**
	 * The page load currently tracked; onLoadMore cancels it before creating a new one.
	 */
	private ProgressTask loadTask;
	AsyncTask menuTask;
	private String title = "便民服务";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.website_list_fragment);

		type = getIntent().getStringExtra("type");
		if ("public".equals(type)) {
			title = "便民服务";
		} else {
			title = "生态公益";
		}

		backButton = (Button) findViewById(R.id.back);
		listView = (XListView) findViewById(R.id.list);

		TextView text = (TextView) findViewById(R.id.news_edit_text);
		text.setText(title);

		// 设置底部可加载更多
		listView.setPullLoadEnable(true);
		// This activity receives the list's onRefresh and onLoadMore callbacks.
		listView.setXListViewListener(this);
		adapter = new WebsiteListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				menuTask = new FetchMenuTask();
				// “加载更多”的footer也会算一个item引起越界，所以排除这个item
				if (position <= adapter.getCount()) {
					// Adapter indices run one behind list positions: with 5 rows, position 1 reads
					// item 0 and position 5 reads item 4.
					WebsiteItem mentity = adapter.getItem(position - 1);
					if (mentity.getUrl() != null
							&& !"".equalsIgnoreCase(mentity.getUrl())) {
						// Only URLs beginning with "http:" or "https:" open in a browser. Any other
						// value is treated as "other_app" or as a class name.
						if (mentity.getUrl().startsWith("http:") || mentity.getUrl().startsWith("https:")) {
							// A failure to start a viewer, for example when no app handles the
							// URI, is swallowed and nothing happens.
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(mentity.getUrl()));
								startActivity(intent);
							} catch (Exception e) {
							}
						} else {
							Intent it = new Intent();
							if ("other_app".equals(mentity.getUrl())) {
								try {
									// Targets an explicit activity of another app; if that app is
									// not installed, startActivity throws and the catch below
									// takes over.
									it.setComponent(new ComponentName(
											"com.seari.realtimebus",
											"com.seari.realtimebus.activity.SplashActivity"));
									startActivity(it);
								} catch (Exception e) {
									try {
										// The toast is shown first, then the download of
										// stcbus.apk is started; if that call throws, a second
										// toast says the feature is not ready.
										Toast.makeText(
												SimpleServiceWebsiteActivity.this,
												"正在后台下载中，请稍后...",
												Toast.LENGTH_SHORT).show();
										XGridViewAdapter.downLoadAndInstallAPK(
												SimpleServiceWebsiteActivity.this,
												"stcbus.apk");
									} catch (Exception eu) {
										Toast.makeText(
												SimpleServiceWebsiteActivity.this,
												"该功能开发中，敬请期待",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								// 否则应该就是Activity
								try {
									// Any other value is a class name relative to this package,
									// e.g. "website.WebWaterActivity" opens
									// cn.com.pelrara.publicinspect.website.WebWaterActivity.
									Class cls = Class
											.forName("cn.com.pelrara.publicinspect."
													+ mentity.getUrl());
									it.setClass(
											SimpleServiceWebsiteActivity.this,
											cls);
									// Only ClassNotFoundException is caught here, and it just
									// prints the stack trace.
									startActivity(it);
								} catch (ClassNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts the first page load as soon as the screen opens.
		listView.startLoadMore();
	}

	@Override
	public void onRefresh() {
		LogUtil.logDebug("[DialFragment]", "refresh");
		listView.stopRefresh();
		listView.stopLoadMore();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onLoadMore() {
		// Cancelling and dropping the old task means only the newest load is tracked.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			// 加载等待中遇到取消操作，直接让引用对象置空
			loadTask = null;
		}

		loadTask = new ProgressTask(this);
		loadTask.setCallback(new TaskCallback() {
			@Override
			public Object runInBackground() {

				List bookInfos = null;
				if ("public".equals(type)) {
					// Group 3 for "public", group 4 otherwise, both starting after startId.
					bookInfos = WebsiteDataLoader.loadList(startId, 3);
				} else {
					bookInfos = WebsiteDataLoader.loadList(startId, 4);
				}

				return bookInfos;
			}

			@Override
			public void onResult(Object obj) {

				try {
					// Both indicators stop whatever the result, including null.
					listView.stopRefresh();
					listView.stopLoadMore();
					// A null result means the server returned an error, so items stays as it was and
					// the next request reuses the same startId. The rows change on the main thread.
					if (obj != null) {
						items.addAll((List) obj);
						adapter.setData(items);
					}
					if (items.size() > 0) {
						// If the last row appended has id 57, the next onLoadMore asks for startID
						// 57.
						startId = ((WebsiteItem) items.get(items.size() - 1))
								.getId();
					} else {
						startId = 0;
					}
					if (obj != null) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// Any exception while applying the result is only logged.
					LogUtil.logDebug("[DialFragment]", e.getMessage());
				}
			}
		});
		loadTask.execute();
	}

	/**
	 * Downloads a menu page with Jsoup in doInBackground and stores the parsed document in
	 * pageParser for onPostExecute to read.
	 */
	final class FetchMenuTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			return fetchMenu();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute((Void) result);
			pageParser.select("table").get(4).select("tr");
			pageParser.select("strong").get(3).select("span").first();
		}

		/**
		 * Always returns null; the useful result is the side effect on pageParser.
		 */
		private Void fetchMenu() {
			StringBuilder url = new StringBuilder();
			url.append("https://www.jft.net.cn:4433/NewMember/memberAct/memberAction/Member/newmenu.jsp?urlAction=3");
			url.append("&t=1444987950272");
			try {
				pageParser = Jsoup.connect(url.toString()).execute().parse();

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

	}
}
