/*
 * Shows the details of one WorkProcess passed under the "WorkProcessBO" extra. While details load
 * through a WorkProcessDetailLoader in a ProgressTask, msgView shows a please-wait message.
 * Tapping that message starts another load when loading is false. msgView, titleView, contentView,
 * process and loading have package access, so the loader can reach them.
 */
package cn.com.pelrara.publicinspect.workguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;

import java.io.Serializable;

public class WorkProcessDetailActivity extends Activity implements
		View.OnClickListener {
	private Button backButton;
	private TextView newsEditText;
	TextView msgView;
	TextView titleView;
	TextView contentView;
	/**
	 * Starts as a blank instance so it is non-null when the intent carries no process.
	 */
	WorkProcess process = new WorkProcess();
	boolean loading = false;
	private ProgressTask task;
	private static String TAG = "[WorkProcessDetailActivity]";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workguide_process_detail);
		newsEditText = (TextView) findViewById(R.id.news_edit_text);
		msgView = (TextView) findViewById(R.id.process_msg);
		titleView = (TextView) findViewById(R.id.process_title);
		contentView = (TextView) findViewById(R.id.process_content);
		backButton = (Button) findViewById(R.id.back);
		Intent intent = getIntent();
		if (intent != null) {
			Serializable obj = intent.getSerializableExtra("WorkProcessBO");
			if (obj != null) {
				process = (WorkProcess) obj;
			}
		}
		backButton.setOnClickListener(this);
		// The message is made visible and clickable before the first load so that it can serve as
		// the retry target.
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("正在获取详细信息，请稍后...");
		msgView.setOnClickListener(this);
		loadDetail();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart("WorkProcessDetailActivity");
		PageTracker.onActivityResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("WorkProcessDetailActivity");
		PageTracker.onActivityPause(this);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.back:
				exitPage();
				break;
			case R.id.process_msg:
				// A tap while loading is true is ignored, so retries do not start on top of a
				// running load.
				if (!loading) {
					msgView.setText("正在获取详细信息，请稍后...");
					loadDetail();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	private void exitPage() {
		cancelTask();
		finish();
	}

	private void cancelTask() {
		// The reference is cleared only when the task was still uncancelled.
		if (task != null && !task.isCancelled()) {
			task.cancel(true);
			task = null;
		}
	}

	private void loadDetail() {
		// Any earlier uncancelled task is cancelled before the new one starts.
		cancelTask();
		task = new ProgressTask(this);
		task.setCallback(new WorkProcessDetailLoader(this));
		task.execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		// Back is consumed and cancels the load before finishing.
		case KeyEvent.KEYCODE_BACK:
			exitPage();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
