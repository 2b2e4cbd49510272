/*
 * About screen that shows the running version and, from cached SharedPrefTool records, offers an
 * app update and a law-data update. onCreate loads the APK record and the city-specific law record
 * into apkInfo and lawInfo, fills both info panels and wires buttons that either install a
 * downloaded APK or broadcast an update action and open ApkUpdateActivity or UpdateActivity.
 * Tapping the check row reveals panels whose cached versions differ and starts a VersionCheckTask
 * while either panel is still hidden. An UpdateBroadcastReceiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package cn.com.pelrara.publicinspect.util.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.PageTracker;
import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import cn.com.pelrara.publicinspect.R;
import cn.com.pelrara.publicinspect.law.LawActivity;
import cn.com.pelrara.publicinspect.law.UpdateState;
import cn.com.pelrara.publicinspect.update.ApkUpdateActivity;
import cn.com.pelrara.publicinspect.update.UpdateActivity;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;

import java.io.File;

public class VersionCheckActivity extends Activity {
	private TextView currentVersionText;// 当前版本号文本
	private RelativeLayout checkVersionLayout;
	LinearLayout updateInfoLayout;// APK升级信息区域
	TextView apkVersionText;
	TextView apkDetailText;
	TextView apkSizeText;
	Button apkUpdateButton;
	LinearLayout lawUpdateInfoLayout;// 法律法规升级信息区域
	Button lawUpdateButton;
	private TextView lawSizeText;
	private TextView lawDetailText;
	private BroadcastReceiver updateReceiver;
	private TextView checkHintText;

	/**
	 * Created in onCreate with no looper argument, so it is bound to the UI thread's looper.
	 */
	Handler handler;
	/**
	 * Set in onCreate from whether the update path exists; when true the APK button installs
	 * instead of downloading.
	 */
	boolean apkDownloaded = false;

	/**
	 * Read in order into five-element arrays, index 0 id, 1 name, 2 size, 3 remark, 4 URL; the
	 * same keys serve both the APK and the law records.
	 */
	String[] apkVersionKeys = new String[] { "APK_VERSION_ID", "APK_VERSION_NAME", "APK_VERSION_SIZE", "APK_VERSION_REMARK", "APK_VERSION_URL" };
	String[] apkInfo = new String[5];
	String[] lawInfo = new String[5];

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.vertion_check);

		TextView txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText("关于" + AppConfig.getAppName());

		Button backButton = (Button) findViewById(R.id.backButton);
		handler = new Handler();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VersionCheckActivity.this.finish();
			}
		});
		// Records are loaded before the views are bound so the labels and click handlers below can
		// use them; the law record key is SP_NEW_RULE followed by the city code.
		apkInfo = SharedPrefTool.getValueArray("SP_APK", apkVersionKeys);
		apkDownloaded = new File(AppPath.getUpdatePath()).exists();
		lawInfo = SharedPrefTool.getValueArray("SP_NEW_RULE" + AppConfig.getCityCode(), apkVersionKeys);
		// Any exception while binding views is logged and swallowed, so the receiver below is
		// still registered.
		try {
			currentVersionText = (TextView) findViewById(R.id.curvertion_info_rightpart);
			currentVersionText.setText(AppConfig.versionName);

			checkHintText = (TextView) findViewById(R.id.version_check_hint);
			checkHintText.setText("检查" + AppConfig.getAppName() + "是否有版本更新");
			// 检查新版本的触发按钮
			checkVersionLayout = (RelativeLayout) findViewById(R.id.vertion_rltCheckVersion);
			checkVersionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The APK panel appears only when the cached id is non-blank and differs from
					// the running versionName.
					if (!apkInfo[0].equals(AppConfig.versionName) && !"".equals(apkInfo[0].trim())) {
						updateInfoLayout.setVisibility(View.VISIBLE);
					}
					// Re-read on each tap so values written since onCreate are seen; the current
					// law id defaults to an empty string when none is stored.
					lawInfo = SharedPrefTool.getValueArray("SP_NEW_RULE" + AppConfig.getCityCode(), apkVersionKeys);
					String versionCurLawNo = SharedPrefTool.getValue("SP_CUR_RULE" + AppConfig.getCityCode(),
							"APK_VERSION_ID", "");
					if (!versionCurLawNo.equals(lawInfo[0])) {
						lawUpdateInfoLayout.setVisibility(View.VISIBLE);
					}
					// The network check runs while at least one panel stays hidden, meaning that
					// update is not yet known from the cache.
					if (updateInfoLayout.getVisibility() == View.GONE || lawUpdateInfoLayout.getVisibility() == View.GONE) {
						new VersionCheckTask(VersionCheckActivity.this).execute();
					}
				}
			});

			updateInfoLayout = (LinearLayout) findViewById(R.id.vertion_llytUpdateinfo);
			apkDetailText = (TextView) findViewById(R.id.vertion_update_detail_infotext);
			apkVersionText = (TextView) findViewById(R.id.vertion_update_vertion);
			apkSizeText = (TextView) findViewById(R.id.vertion_update_filesize);
			apkUpdateButton = (Button) findViewById(R.id.vertion_update_button);

			apkVersionText.setText("更新版本:" + apkInfo[0]);
			// Size is stored in KB and shown in MB: a stored 2048 gives 2048 / 1024 = 2.00M, and
			// an unparsable value falls back to 0 and shows 0.00M.
			apkSizeText.setText("更新大小: " + String.format("%.2fM", NumberParser.parseDouble(apkInfo[2], 0) / 1024));
			// An empty remark is replaced with a placeholder word instead of showing nothing.
			apkDetailText.setText("更新详情:" + ("".equals(apkInfo[3]) ? "无" : apkInfo[3]));

			if (apkDownloaded) {// 有新版本下载尚未安装,直接触发安装
				apkUpdateButton.setText("已下载,点击安装");
			}

			apkUpdateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (apkDownloaded) {
						LogUtil.logVerbose("[VertionCheckActivity]", "安装apk.");
						// Installs from DIR_UPDATE plus UpdateBusiness.apkFileName and returns, so
						// no download starts.
						String fileName = AppPath.DIR_UPDATE.toString() + UpdateBusiness.apkFileName;
						File file = new File(fileName);
						UpdateBusiness.startInstall(VersionCheckActivity.this, file);
						return;
					}

					LogUtil.logVerbose("[VertionCheckActivity]", "下载apk.");
					// The APK update action is broadcast before the download screen opens.
					Intent intent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM");
					sendBroadcast(intent);

					// This local array reads only the name and size keys and shadows the field, so
					// index 0 is the name here, not the id.
					String[] apkInfo = SharedPrefTool.getValueArray("SP_APK", new String[] { "APK_VERSION_NAME",
							"APK_VERSION_SIZE" });
					Intent service = new Intent(VersionCheckActivity.this, ApkUpdateActivity.class);
					service.putExtra("apkName", apkInfo[0]);
					// Converts KB to bytes for the download screen, for example 2048 becomes
					// 2097152; an unparsable size becomes 0.
					service.putExtra("IntentUpdateSize", NumberParser.parseInt(apkInfo[1], 0) * 1024);
					startActivity(service);
				}
			});

			lawUpdateInfoLayout = (LinearLayout) findViewById(R.id.law_llytUpdateinfo);
			lawUpdateButton = (Button) findViewById(R.id.law_update_button);
			lawSizeText = (TextView) findViewById(R.id.law_update_filesize);
			lawDetailText = (TextView) findViewById(R.id.law_update_detail_infotext);

			// The law size is shown as KB directly, without the division used for the APK size.
			lawSizeText.setText("更新大小: " + String.format("%.2fKB", NumberParser.parseDouble(lawInfo[2], 0)));
			lawDetailText.setText("更新详情:" + ("".equals(lawInfo[3]) ? "无" : lawInfo[3]));

			// The download handler is attached only when the law data is not yet downloaded and no
			// law update is running. While an update runs the button reads "正在更新中...".
			if ((lawInfo == null || lawInfo.length < 5 || !UpdateBusiness.isDownloaded(lawInfo[4], lawInfo[0]))
					&& LawActivity.getLawUpdateState() == UpdateState.STATE_NORMAL) {
				lawUpdateButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The state changes to downloading before the broadcast and launch, so the
						// screen shows the busy label instead of a live button while the update
						// runs.
						LawActivity.setLawUpdateState(UpdateState.STATE_DOWNING);
						Intent intent = new Intent("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_OK");
						sendBroadcast(intent);

						Intent service = new Intent(VersionCheckActivity.this, UpdateActivity.class);
						service.putExtra("IntentUpdateVersion", lawInfo[0]);
						service.putExtra("IntentUpdateName", lawInfo[1]);
						// Same KB-to-bytes conversion as the APK size.
						service.putExtra("IntentUpdateSize", NumberParser.parseInt(lawInfo[2], 0) * 1024);
						service.putExtra("IntentUpdateRemark", lawInfo[3]);
						service.putExtra("IntentUpdateUrl", lawInfo[4]);
						startActivity(service);
					}
				});
			} else if (LawActivity.getLawUpdateState() != UpdateState.STATE_NORMAL) {
				lawUpdateButton.setText("正在更新中...");
			} else {
				lawUpdateButton.setText("已下载");
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[VertionCheckActivity]", "[init_Views]失败：" + e.getMessage(), e);
		}

		// 注册更新广播接收器
		IntentFilter myIntentFilter = new IntentFilter();
		// The six actions carry APK and law download results; the receiver stays registered for
		// the activity's whole life.
		myIntentFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_DONE");// 安装包下载完成
		myIntentFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM_UNDONE");
		myIntentFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_DONE");
		myIntentFilter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_RULEITEM_UNDONE");
		myIntentFilter.addAction("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_SUCCEED");
		myIntentFilter.addAction("cn.com.pelrara.publicinspect.law.UPDATE_RUlE_FAILED");

		updateReceiver = new UpdateBroadcastReceiver(this);
		registerReceiver(updateReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		// Written on every resume, not only the first, so the flag stays 1 once the screen has
		// been visited.
		SharedPrefTool.setValue("SP_APK", "APK_FIRST_TIME", "1");
		super.onResume();
		// pageStart here pairs with pageEnd in onPause, so each visit is measured from resume to
		// pause.
		PageTracker.pageStart("VersionCheckActivity");
		PageTracker.trackResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.pageEnd("VersionCheckActivity");
		PageTracker.trackPause(this);
	}
}
