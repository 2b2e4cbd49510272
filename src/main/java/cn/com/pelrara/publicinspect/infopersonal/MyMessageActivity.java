/*
 * Shows the user's messages through a MyMessageController and the MyMessageView it supplies. If
 * the launching intent carries a cached list whose first MessageBean has a positive count, that
 * list is shown at once. Otherwise downloadMessageList asks the controller to load messages for
 * the report type and messageDate. Back saves the view's current messages through MessageCacheUtil
 * before closing, and the right button closes the screen and opens ReportHomeActivity.
 */
package cn.com.pelrara.publicinspect.infopersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.report.ReportHomeActivity;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends Activity {

	private MyMessageController presenter = null;
	MyMessageView messageView = null;
	private int reportType = 0;
	public String messageDate = null;
	private List messages;
	private Runnable downloadRunnable = new DownloadMediaRunnable(this);

	public MyMessageActivity() {
	}

	private String localMessageDate; // 本地缓存的messageDate

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new MyMessageController(this, MyMessageController.MODE_BOUND);
		messageView = presenter.getView();
		setContentView(messageView.getRootView());
		Intent intent = getIntent();
		reportType = intent.getIntExtra("report_type", 0);
		localMessageDate = intent.getStringExtra("localMessageDate");
		messages = (List) intent.getSerializableExtra("list");
		// messageDate is set to the login phone when that phone is non-empty and stays null
		// otherwise; it is the second argument to loadMessages.
		String userIdString = MyMessageController.getLoginPhone();
		if (userIdString != null && !"".equals(userIdString)) {
			messageDate = userIdString;
		}
		messageView.getBackButton().setVisibility(View.VISIBLE);
		messageView.getBackButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						MessageCacheUtil.saveMessages(messageView.getMessages());
						finish();
					}
				});
		messageView.getRightButton().setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
						Intent intent = new Intent();
						intent.setClass(MyMessageActivity.this,
								ReportHomeActivity.class);
						startActivity(intent);
					}
				});
		// The first item's count is the server-side total. For example, a cached list of 20 items
		// whose first count is 57 sets the list total to 57, and the label shows 20 when the map
		// is open or 57 otherwise.
		if (localMessageDate != null && messages != null && messages.size() > 0
				&& ((MessageBean) messages.get(0)).getCount() > 0) {
			// The intent's localMessageDate becomes the controller's cache key for the shown list.
			presenter.setCacheKey(localMessageDate);
			messageView.setMessages((ArrayList)messages);
			if (messageView.getMessages() != null
					&& messageView.getMessages().size() > 0) {
				messageView.getListView().setTotalNum(
						((MessageBean) messageView.getMessages().get(0))
								.getCount());
				if (AppConfig.isMapOpened())
					messageView.setCountText(messageView.getMessages().size()
							+ "");
				else
					messageView.setCountText("" + ((MessageBean) messageView.getMessages().get(0))
							.getCount());
			}
			messageView.getAdapter().setmData(messageView.getMessages());
			messageView.getListView().getListView().setAdapter(
					messageView.getAdapter());
		} else {
			downloadMessageList();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageStart("MyMessageActivity");
		PageTracker.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("MyMessageActivity");
		PageTracker.onPause(this);
	}

	public void downloadMessageList() {
		presenter.loadMessages(reportType, messageDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
