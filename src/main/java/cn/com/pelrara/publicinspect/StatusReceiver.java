/*
 * Broadcast receiver that moves LoginActivity's startup forward. It matches each action by exact
 * string, then posts a message to activity.handler, starts or finishes screens, or calls a static
 * LoginActivity helper; unknown actions are only logged. The data service reports its stage in the
 * result extra, and this receiver asks for stage 2 after stage 1, so the login check follows
 * resource setup whenever activity.dataService is set.
 */
package cn.com.pelrara.publicinspect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.home.ChooseCityActivity;
import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.update.UpdateBusiness;

import java.io.File;

/**
 * 启动界面的广播接收：基础数据服务的进度和错误、升级包、城市选择
 */
final class StatusReceiver extends BroadcastReceiver {
	private static final String TAG = "LoginActivity";
	final LoginActivity activity;

	StatusReceiver(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logVerbose(TAG, "收到广播:" + action);

		if ("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE".equals(action)) {
			// 资源初始化完成（进度1）后进行登录验证，登录验证完成（进度2）后进入主界面
			int stage = intent.getIntExtra("result", 0);
			// A missing extra reads as 0 and, like any value below 1, is ignored. Any value of 2
			// or more starts the main screen.
			if (stage >= 2) {
				activity.handler.sendEmptyMessage(LoginHandler.MSG_START_MAIN);
			} else if (stage == 1 && activity.dataService != null) {
				activity.dataService.ensureStage(2);
			}
		} else if ("cn.com.pelrara.publicinspect.BasicDataService.BC_LOCATE_END".equals(action)) {
			LogUtil.logVerbose(TAG, "定位结束");
		} else if ("cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM".equals(action)) {
			// 有新版本：已下载升级包时提示安装，否则继续登录
			String fileName = AppPath.getUpdatePath();
			File f = new File(fileName);
			if (f.exists()) {
				// The file at AppPath.getUpdatePath stands for the downloaded package. Whether it
				// exists alone decides between the install prompt and going on with login.
				LoginActivity.promptInstall(activity, UpdateBusiness.getVersionName(activity), fileName, f);
			} else {
				LoginActivity.continueLogin(activity);
			}
		} else if ("cn.com.pelrara.publicinspect.loginactivity.choosecity".equals(action)) {
			// 显示城市选择界面，选择后由其进入主界面
			Intent chooseIntent = new Intent(activity, ChooseCityActivity.class);
			chooseIntent.putExtra(ChooseCityActivity.FIRST_TIME_EXTRA, true);
			activity.startActivity(chooseIntent);
			// The login screen finishes, so the city screen takes over the flow.
			activity.finish();
		} else if ("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend".equals(action)) {
			LoginActivity.requestCityConfig(activity, (CityInfo) intent.getSerializableExtra("city"));
		} else if ("cn.com.pelrara.publicinspect.BasicDataService.BC_CONNECT_ERROR".equals(action)) {
			Toast.makeText(activity, "网络连接错误，使用缓存的城市信息", Toast.LENGTH_SHORT).show();
			// Connect and login errors both continue with MSG_CONTINUE after the toast, while the
			// city-config error below only shows a toast and posts nothing.
			activity.handler.sendEmptyMessage(LoginHandler.MSG_CONTINUE);
		} else if ("cn.com.pelrara.publicinspect.BasicDataService.BC_LOGIN_ERROR".equals(action)) {
			Toast.makeText(activity, "登录服务器失败，使用缓存的城市信息", Toast.LENGTH_SHORT).show();
			activity.handler.sendEmptyMessage(LoginHandler.MSG_CONTINUE);
		} else if ("cn.com.pelrara.publicinspect.BasicDataService.BC_CITYINFO_ERROR".equals(action)) {
			Toast.makeText(activity, "获取城市配置信息失败", Toast.LENGTH_SHORT).show();
		}
	}
}
