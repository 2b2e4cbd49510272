/*
 * Shows the full details of one conduct process item handed over in the intent extra
 * "ConductProcessBO". onCreate binds the eleven detail views and the message view, reads the extra
 * into processInfo, shows a loading message and starts a ProgressTask with a
 * ConductDetailLoadCallback. The static showDetail takes the activity and fills each view from
 * processInfo through toDisplayText. A tap on the message view retries the load while dataLoaded
 * is false, and the back button and back key both cancel the running task before finishing.
 */
package cn.com.pelrara.publicinspect.conductprocess;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.BaseActivity;
import cn.com.pelrara.publicinspect.ProgressTask;
import cn.com.pelrara.publicinspect.R;

import java.io.Serializable;

/**
 * 办事流程
 * <p>
 * [功能说明]：办事流程详情
 */
public class ConductProcessDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static String logTag = "[ConductProcessDetailActivity]";
	private Button backButton;
	private TextView newsEditText;
	TextView processMsgView;
	ScrollView contentScroll;
	TextView conductObjView;
	TextView conductConditionView;
	TextView conductEvidenceView;
	TextView conductNeedMaterialView;
	TextView winConductProcessView;
	TextView netConductProcessView;
	TextView legalTimeLimitView;
	TextView promiseTimeLimitView;
	TextView feeStandardView;
	TextView conductWinView;
	TextView inspectTelView;
	/**
	 * Starts as an empty object, so processInfo is non-null even when the intent carries no extra.
	 */
	ConductProcessBO processInfo = new ConductProcessBO();
	/**
	 * While false, a tap on the message view starts another load; onCreate leaves it false.
	 */
	boolean dataLoaded = false;

	private ProgressTask loadTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conductprocess_detail);
		newsEditText = (TextView) findViewById(R.id.news_edit_text);
		processMsgView = (TextView) findViewById(R.id.process_msg);
		backButton = (Button) findViewById(R.id.back);

		contentScroll = (ScrollView) findViewById(R.id.content);
		conductObjView = (TextView) findViewById(R.id.conductObj);
		conductConditionView = (TextView) findViewById(R.id.conductCondition);
		conductEvidenceView = (TextView) findViewById(R.id.conductEvidence);
		conductNeedMaterialView = (TextView) findViewById(R.id.conductNeedMaterial);
		winConductProcessView = (TextView) findViewById(R.id.winConductProcess);
		netConductProcessView = (TextView) findViewById(R.id.netConductProcess);
		legalTimeLimitView = (TextView) findViewById(R.id.legalTimeLimit);
		promiseTimeLimitView = (TextView) findViewById(R.id.promiseTimeLimit);
		feeStandardView = (TextView) findViewById(R.id.feeStandard);
		conductWinView = (TextView) findViewById(R.id.conductWin);
		inspectTelView = (TextView) findViewById(R.id.inspectTel);

		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the one the list screen uses in putExtra when it opens this page.
			Serializable obj = intent.getSerializableExtra("ConductProcessBO");

			if (obj != null) {
				// Because of the cast, any other Serializable under this key throws
				// ClassCastException here.
				processInfo = (ConductProcessBO) obj;
			}
		}

		backButton.setOnClickListener(this);

		processMsgView.setVisibility(View.VISIBLE);
		processMsgView.setText("正在获取详细信息，请稍后...");
		// The loading message also serves as a retry button, handled in onClick.
		processMsgView.setOnClickListener(this);

		loadDetail();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onResume() {
		super.onResume();

	}

	/** 将流程详情填充到各个文本框 */
	static void showDetail(ConductProcessDetailActivity activity) {
		if (activity.processInfo != null) {
			activity.conductObjView.setText(toDisplayText(activity.processInfo.getConductObj()));
			activity.conductConditionView.setText(toDisplayText(activity.processInfo.getConductCondition()));
			activity.conductEvidenceView.setText(toDisplayText(activity.processInfo.getConductEvidence()));
			activity.conductNeedMaterialView.setText(toDisplayText(activity.processInfo.getConductNeedMaterial()));
			activity.winConductProcessView.setText(toDisplayText(activity.processInfo.getWinConductProcess()));
			activity.netConductProcessView.setText(toDisplayText(activity.processInfo.getNetConductProcess()));
			activity.legalTimeLimitView.setText(toDisplayText(activity.processInfo.getLegalTimeLimit()));
			activity.promiseTimeLimitView.setText(toDisplayText(activity.processInfo.getPromiseTimeLimit()));
			activity.feeStandardView.setText(toDisplayText(activity.processInfo.getFeeStandard()));
			activity.conductWinView.setText(toDisplayText(activity.processInfo.getConductWin()));
			activity.inspectTelView.setText(toDisplayText(activity.processInfo.getInspectTel()));
		}
	}

	/**
	 * Null and "" both become the placeholder; anything else is parsed as HTML and returned as
	 * plain text, so "a&amp;b" shows as "a&b" and tags are dropped.
	 */
	static String toDisplayText(String obj) {
		String str = "";
		str = ((obj == null || "".equals(obj)) ? "暂无内容" : obj);
		return Html.fromHtml(str).toString();
	}

	public void onClick(View v) {
		// Exceptions from either branch are caught and dropped, so a failed close or reload leaves
		// the screen as it is and shows no message.
		try {
			switch (v.getId()) {
			case R.id.back:
				closePage();
				break;
			case R.id.process_msg:
				if (!dataLoaded) {
					processMsgView.setText("正在获取详细信息，请稍后...");
					loadDetail();
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {

		}
	}

	private void closePage() {
		cancelLoadTask();
		finish();
	}

	private void cancelLoadTask() {
		// The reference is cleared only when a cancel is actually issued, so a task that was
		// already cancelled stays referenced until loadDetail replaces it.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private void loadDetail() {

		// Cancelling first keeps at most one load task alive, so a retry tap during a slow load
		// does not start a second one alongside it.
		cancelLoadTask();

		loadTask = new ProgressTask(this);
		loadTask.setCallback(new ConductDetailLoadCallback(this));

		loadTask.execute();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes the back key so the default handling does not also run;
		// closePage cancels the load and finishes instead.
		case KeyEvent.KEYCODE_BACK:
			closePage();
			return true;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
