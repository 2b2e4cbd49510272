/*
 * Shows the wz_see1 layout with a back button and four tiles. onCreate inflates it, then initViews
 * looks up the tiles, initListener builds one shared click listener, and setListen attaches it.
 * That order is needed: setListen reads the fields the other two fill, and run earlier it would
 * call setOnClickListener on null tile fields and throw.
 */
package cn.com.pelrara.publicinspect.wzactivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.home.BlogWebActivity;

/**
 * Four tiles, each opening BlogWebActivity with a page address and a title in the "url" and "title"
 * extras.
 */
public class WZSeeActivity extends Activity {
	private ViewGroup view;
	private LinearLayout see_check;
	private LinearLayout see_honor;
	private LinearLayout see_index;
	private LinearLayout see_notification;
	private OnClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.wz_see1,
				null);
		// The inflated root is kept in a field because initViews finds the tiles through it.
		setContentView(view);
		Button backBtn = (Button) view.findViewById(R.id.wzsee_back1);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes only this screen, returning to the one that started it.
				finish();
			}
		});
		initViews();
		initListener();
		setListen();
	}

	private void initViews() {
		see_check = (LinearLayout) view.findViewById(R.id.wzsee_1);
		// Field names and IDs do not follow one order: wzsee_2 is the notification tile, wzsee_3
		// the index tile and wzsee_4 the honor tile, and the listener's cases use these same IDs.
		see_notification = (LinearLayout) view.findViewById(R.id.wzsee_2);
		see_index = (LinearLayout) view.findViewById(R.id.wzsee_3);
		see_honor = (LinearLayout) view.findViewById(R.id.wzsee_4);
	}

	private void initListener() {
		clickListener = new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// The clicked view's ID picks the page. An ID matching no case starts nothing.
				switch (v.getId()) {
				case R.id.wzsee_1:
					intent.setClass(WZSeeActivity.this, BlogWebActivity.class);
					intent.putExtra("url",
							"http://portal.example/col/col1269747/index.html");
					intent.putExtra("title", "运行成效");
					startActivity(intent);
					break;
				case R.id.wzsee_3:
					intent.setClass(WZSeeActivity.this, BlogWebActivity.class);
					intent.putExtra("url",
							"http://203.0.113.10/wapnone/wkcx_info.aspx");
					intent.putExtra("title", "城管指数");
					startActivity(intent);

					break;
				case R.id.wzsee_2:
					intent.setClass(WZSeeActivity.this, BlogWebActivity.class);
					intent.putExtra("url",
							"http://203.0.113.10/wapnone/newslist.aspx?cid=17");
					intent.putExtra("title", "工作通报");
					startActivity(intent);
					break;
				case R.id.wzsee_4:
					intent.setClass(WZSeeActivity.this, BlogWebActivity.class);
					intent.putExtra("url",
							"http://203.0.113.10/wapnone/newslist.aspx?cid=18");
					intent.putExtra("title", "荣誉之窗");
					startActivity(intent);
					break;
				}

			}
		};
	}

	/**
	 * All four tiles share the one listener instance, which tells them apart by ID.
	 */
	private void setListen() {
		see_check.setOnClickListener(clickListener);
		see_honor.setOnClickListener(clickListener);
		see_index.setOnClickListener(clickListener);
		see_notification.setOnClickListener(clickListener);
	}
}
