/*
 * Service that runs update checks and holds the shared downloaders. Each startService call spawns
 * a new UpdateCheckThread. An UpdateServiceReceiver for three update actions is registered in
 * onCreate and unregistered in onDestroy. apkTask and ruleTask are static, which is how
 * ApkUpdateActivity reaches the package downloader without binding. showInstallDialog is static
 * too, and it needs the main activity and the file at the update path.
 */
package cn.com.pelrara.publicinspect.update;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import cn.com.pelrara.publicinspect.AppPath;
import cn.com.pelrara.publicinspect.BreakpointDownloader;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MainActivity;
import cn.com.pelrara.publicinspect.MessageBox;
import cn.com.pelrara.publicinspect.PublicInspectApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

public class UpdateService extends Service {

	// apk下载
	public static BreakpointDownloader apkTask;
	// new rule下载
	public static BreakpointDownloader ruleTask;

	public static ArrayList pendingTasks = null;

	public static boolean enabled = true;

	// 任务
	public static Hashtable taskMap = new Hashtable();

	/**
	 * Static and set through setListener, so one listener is shared across the process.
	 */
	static RuleUpdateListener listener;

	private BroadcastReceiver receiver = null;

	private boolean paused = false;

	private IBinder binder = new UpdateBinder(this);

	private int retryCount = 0;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("[UpdateService]", "onBind");
		return binder;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d("[UpdateService]", "onStart");
	}

	@Override
	public void onCreate() {
		LogUtil.logDebug("[UpdateService]", "onCreate");
		super.onCreate();

		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_APKITEM");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS");
		filter.addAction("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS_OK");
		receiver = new UpdateServiceReceiver(this);
		registerReceiver(receiver, filter);
	}

	// 每次startService时都会触发该函数
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.logDebug("[UpdateService]", "onStart:" + flags + "," + startId);

		startUpdateThread();
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// then null, which does not matter because it is not read here, and another check thread
		// starts.
		return START_STICKY;
	}

	public final void startUpdateThread() {
		UpdateCheckThread t = new UpdateCheckThread(this);
		t.start();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);

		LogUtil.logDebug("[UpdateService]", "onDestroy");
		super.onDestroy();
	}

	public static void setListener(RuleUpdateListener listener) {
		UpdateService.listener = listener;
	}

	/**
	 * 规则检查结束：监听只接收一次结果，之后清除，下次检查前由调用方重新设置
	 */
	public static void onRuleCheckFinished() {
		UpdateService.listener = null;
	}

	/**
	 * 新版本apk已下载：在主界面弹出确认框，确定后安装升级包
	 */
	public static void showInstallDialog() {
		final MainActivity activity = PublicInspectApp.getInstance().getMainActivity();
		final File apkFile = new File(AppPath.getUpdatePath());
		// With no main activity or no file at the update path there is nothing to show, so the
		// method logs and returns.
		if (activity == null || !apkFile.exists()) {
			LogUtil.logVerbose("[UpdateService]", "showInstallDialog: 无主界面或升级包不存在");
			return;
		}
		// The dialog is posted with runOnUiThread because Android views may only be touched on the
		// main thread, and this static method does not check which thread calls it.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MessageBox.showConfirm(activity, "您已下载新版本软件，是否安装?",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								UpdateBusiness.startInstall(activity, apkFile);
							}
						}, null);
			}
		});
	}
}
