/*
 * Shows the download progress of one update, either the app package or the law rules data
 * depending on the IntentUpdateName extra, and lets the user stop, pause or resume it. onCreate
 * reads size, version, name, remark and URL from the intent, fills the title and size text, and
 * restores the saved byte count from the preferences chosen by the update name. It then sets the
 * pause button from the matching downloader in UpdateDAO, registers an UpdateReceiver and starts
 * UpdateService. Button clicks look up that downloader by name each time; back only shows a
 * please-wait message.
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
import cn.com.pelrara.publicinspect.util.config.AppConfig;

public class UpdateActivity extends Activity implements View.OnClickListener {

	public static int MAX_PROGRESS = 100;

	TextView titleText;
	ProgressBar progressBar;
	TextView progressText;
	TextView tipText;
	private Button cancelButton;
	private Button stopOrContinueButton;
	private Button closeButton;

	private BroadcastReceiver downloadReceiver = null;

	int totalSize = 0;
	/**
	 * Selects both the downloader in UpdateDAO and the preferences file. titleText, progressBar,
	 * progressText, tipText, totalSize and updateName have package access, so UpdateReceiver in
	 * this package can reach them.
	 */
	String updateName = "";
	private String remark = "";
	private String updateVersion = "";
	private String updateUrl = "";
	private int downloadedSize = 0;

	private String downloadingMessage = "正在下载,请耐心等待";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);

		titleText = (TextView) findViewById(R.id.update_title);
		progressBar = (ProgressBar) findViewById(R.id.update_downloadbar);
		tipText = (TextView) findViewById(R.id.update_tip_content);
		progressText = (TextView) findViewById(R.id.update_progress_result);
		cancelButton = (Button) findViewById(R.id.update_cancel_btn);
		stopOrContinueButton = (Button) findViewById(R.id.update_stoporcontinue_btn);
		closeButton = (Button) findViewById(R.id.updatedown_close_btn);

		cancelButton.setOnClickListener(this);
		stopOrContinueButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		Intent it = getIntent();
		totalSize = it.getIntExtra("IntentUpdateSize", 0);
		updateVersion = it.getStringExtra("IntentUpdateVersion");
		updateName = it.getStringExtra("IntentUpdateName");
		remark = it.getStringExtra("IntentUpdateRemark");
		updateUrl = it.getStringExtra("IntentUpdateUrl");
		progressBar.setMax(totalSize);

		// Only the name Law adds the law-rules prefix to the title; any other name gives the plain
		// update title.
		titleText.setText(("Law".equals(updateName) ? "法律法规" : "") + "更新");
		// The size is shown in KB with two decimals, so 1536 bytes reads 1.50KB; only an empty
		// remark is replaced by the none placeholder.
		tipText.setText("更新大小: "
				+ String.format("%.2fKB", ((double) (totalSize) / 1024d))
				+ "\n更新详情:" + ("".equals(remark) ? "无" : remark));

		// 更新类型 apk,law…
		String SP_NAME = "";
		// apk reads SP_APK and Law reads SP_NEW_RULE plus the city code; any other name keeps the
		// empty preferences name.
		if ("apk".equals(updateName))
			SP_NAME = "SP_APK";
		else if ("Law".equals(updateName))
			SP_NAME = "SP_NEW_RULE" + AppConfig.getCityCode();

		downloadedSize = NumberParser
				.toInt(SharedPrefTool.getValue(SP_NAME,
						"APK_VERSION_DOWNLOAD_SIZE", "0"), 0);

		// Long arithmetic keeps large sizes from overflowing. For example, 300 of 1200 bytes gives
		// 30000 / 1200 = 25%. Sizes at or past the total show 100%, and a zero total shows 0%
		// without dividing.
		if (totalSize > 0)
			progressText
					.setText((downloadedSize * 100L / totalSize) >= 100 ? 100
							+ "%" : (downloadedSize * 100L / totalSize) + "%");
		else
			progressText.setText("0%");

		progressBar.setProgress(downloadedSize);

		// The downloader is looked up by updateName on every call. A running one that is not paused
		// shows pause, a paused or stopped one shows continue, and none leaves the layout text.
		if (UpdateDAO.getDownloader(updateName) != null) {
			if (UpdateDAO.getDownloader(updateName).isRunning()
					&& !UpdateDAO.getDownloader(updateName).isPaused()) {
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

		// The receiver is registered after every view is found and the fields are set, and before
		// the service is started.
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.pelrara.publicinspect.update.UPDATE_ITEM_PROGRESS");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_DONE");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_UNDONE");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_UNDONE");
		downloadReceiver = new UpdateReceiver(this);
		registerReceiver(downloadReceiver, filter);

		// Each startService call reaches UpdateService.onStartCommand, which starts a new
		// UpdateCheckThread, so each opening of this page runs another update check.
		startService(new Intent(UpdateActivity.this, UpdateService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();

		PageTracker.onPageStart("UpdateActivity");
		PageTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd("UpdateActivity");
		PageTracker.onPause(this);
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
		// Back shows the please-wait message and returns true so the page stays open; other keys
		// return false without calling super.
		case KeyEvent.KEYCODE_BACK: {
			MessageBox.show2(UpdateActivity.this, downloadingMessage);
			isProcessed = true;
			break;
		}
		}

		return isProcessed;
	}

	public void onClick(View v) {
		// 取消下载
		switch (v.getId()) {
		case R.id.updatedown_close_btn:
		case R.id.update_cancel_btn:

			// Both close and cancel stop the named downloader when one exists, log an
			// UnsupportedOperationException instead of failing, and then finish.
			if (UpdateDAO.getDownloader(updateName) != null) {
				try {
					UpdateDAO.getDownloader(updateName).stop();
				} catch (UnsupportedOperationException e) {
					LogUtil.logError("[UpdateActivity]", "取消");
				}
			}
			LogUtil.logVerbose("[UpdateActivity]", "第二次finish");
			finish();
			break;

		case R.id.update_stoporcontinue_btn:
			// The label is the state. A pause label switches to continue and pauses the
			// downloader; any other label switches to pause and resumes it. The label flips even
			// when no downloader is found for updateName.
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

				if (UpdateDAO.getDownloader(updateName) != null) {
					try {
						UpdateDAO.getDownloader(updateName).pause();
						LogUtil.logError("[UpdateActivity]", "暂停更新");
					} catch (UnsupportedOperationException e) {
						LogUtil.logError("[UpdateActivity]", "暂停更新异常");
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

				if (UpdateDAO.getDownloader(updateName) != null) {
					try {
						UpdateDAO.getDownloader(updateName).resume();
						LogUtil.logError("[UpdateActivity]", "继续更新");
					} catch (UnsupportedOperationException e) {
						LogUtil.logError("[UpdateActivity]", "继续更新异常");
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
