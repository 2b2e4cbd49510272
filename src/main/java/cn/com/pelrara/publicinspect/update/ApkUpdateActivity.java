/*
 * Shows progress for the app package download and lets the user stop, pause or resume it. onCreate
 * registers an ApkUpdateReceiver for the progress, done and undone broadcasts and reads the total
 * size and package name from the intent. It shows the bytes already saved in the SP_APK
 * preferences as a bar position and a percentage. The buttons act on the static
 * UpdateService.apkTask downloader, and the pause button's label doubles as its pause or continue
 * state. The receiver is unregistered in onDestroy, and back only shows a please-wait message.
 */
package cn.com.pelrara.publicinspect.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;

/**
 * 自动升级下载进度
 */
public class ApkUpdateActivity extends Activity implements View.OnClickListener {

	public static int MAX_PROGRESS = 100;

	/**
	 * progressBar, progressText, totalSize and apkName have package access, which lets
	 * ApkUpdateReceiver in this package reach them.
	 */
	ProgressBar progressBar;
	TextView progressText;
	private Button cancelButton;
	private Button stopOrContinueButton;
	private Button closeButton;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so the two calls must stay
	 * paired.
	 */
	private BroadcastReceiver downloadReceiver = null;

	/**
	 * Progress bar maximum, taken from the IntentUpdateSize extra; 0 when the extra is missing.
	 */
	int totalSize = 0;
	String apkName = "";
	private String downloadingMessage = "正在下载,请耐心等待";
	private int downloadedSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_PROGRESS");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_DONE");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_UNDONE");
		downloadReceiver = new ApkUpdateReceiver(this);
		registerReceiver(downloadReceiver, filter);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apkdownprogress);

		progressBar = (ProgressBar) findViewById(R.id.apk_downloadbar);
		progressText = (TextView) findViewById(R.id.progress_result);
		cancelButton = (Button) findViewById(R.id.update_cancel_button);
		stopOrContinueButton = (Button) findViewById(R.id.update_stoporcontinue_button);
		closeButton = (Button) findViewById(R.id.apkdown_close);

		cancelButton.setOnClickListener(this);
		stopOrContinueButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		Intent it = getIntent();
		totalSize = it.getIntExtra("IntentUpdateSize", 0);
		apkName = it.getStringExtra("apkName");

		progressBar.setMax(totalSize);

		// Bytes already downloaded, read from APK_VERSION_DOWNLOAD_SIZE in SP_APK with "0" and 0
		// as the fallbacks.
		downloadedSize = NumberParser
				.toInt(SharedPrefTool.getValue("SP_APK", "APK_VERSION_DOWNLOAD_SIZE", "0"), 0);

		// Multiplying by 100L does the math in long, so large sizes cannot overflow int. For
		// example, 512000 of 1024000 bytes gives 51200000 / 1024000 = 50%. A saved size past the
		// total shows 100%, and a zero total shows 0% instead of dividing by zero.
		if (totalSize > 0)
			progressText
					.setText((downloadedSize * 100L / totalSize) >= 100 ? 100
							+ "%" : (downloadedSize * 100L / totalSize) + "%");
		else
			progressText.setText("0%");

		progressBar.setProgress(downloadedSize);

		// A running task that is not paused shows the pause button and a paused or stopped one
		// shows continue. With no task, the button keeps its layout text.
		if (UpdateService.apkTask != null) {
			if (UpdateService.apkTask.isRunning()
					&& !UpdateService.apkTask.isPaused()) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_pause_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				stopOrContinueButton
						.setText(getText(R.string.download_pause).toString());
				stopOrContinueButton.setCompoundDrawables(drawable, null, null,
						null);
			} else {
				// 显示继续下载按钮
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_start_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				stopOrContinueButton.setText(getText(
						R.string.download_continue).toString());
				stopOrContinueButton.setCompoundDrawables(drawable, null, null,
						null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;

		switch (keyCode) {
		// Back shows the please-wait message and is consumed, so it does not close the page; other
		// keys fall through to return false without calling super.
		case KeyEvent.KEYCODE_BACK: {
			MessageBox.show2(ApkUpdateActivity.this, downloadingMessage);
			isProcessed = true;
			break;
		}
		}

		return isProcessed;
	}

	@Override
	protected void onResume() {
		super.onResume();

		PageTracker.onPageStart("ApkUpdateActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("ApkUpdateActivity");
		PageTracker.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.update_cancel_button:
		case R.id.apkdown_close:
			// Cancel and close both stop the shared downloader, if there is one, then finish; an
			// UnsupportedOperationException from stop is only logged, so the page still closes.
			if (UpdateService.apkTask != null) {
				try {
					UpdateService.apkTask.stop();
				} catch (UnsupportedOperationException e) {
					LogUtil.logError("[ApkUpdateActivity]", "取消");
				}
			}
			LogUtil.logVerbose("[ApkUpdateActivity]", "第二次finish");
			finish();break;

		case R.id.update_stoporcontinue_button:
			// The button's current label is the state. While it reads pause, a click switches it
			// to continue and pauses the task; otherwise it switches back to pause and resumes.
			// The label changes even when apkTask is null.
			if (stopOrContinueButton
					.getText()
					.toString()
					.equals(getText(R.string.download_pause).toString())) {
				// 暂停下载,按钮改为继续
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_start_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				stopOrContinueButton.setText(getText(
						R.string.download_continue).toString());
				stopOrContinueButton.setCompoundDrawables(drawable, null, null,
						null);

				if (UpdateService.apkTask != null) {
					try {
						UpdateService.apkTask.pause();
					} catch (UnsupportedOperationException e) {
						LogUtil.logError("[ApkUpdateActivity]", "暂停");
					}
				}
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.ic_pause_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				stopOrContinueButton
						.setText(getText(R.string.download_pause).toString());
				stopOrContinueButton.setCompoundDrawables(drawable, null, null,
						null);

				if (UpdateService.apkTask != null) {
					try {
						UpdateService.apkTask.resume();
					} catch (UnsupportedOperationException e) {
						LogUtil.logError("[ApkUpdateActivity]", "继续");
					}
				}
			}

			break;
		default:
			break;
		}
	}
}
