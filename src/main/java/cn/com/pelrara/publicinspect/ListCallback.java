/*
 * Receives MainActivity's broadcasts and maps each action to a UI effect. Service progress and
 * message broadcasts refresh the view. A failed initialization shows a toast. An update notice
 * either offers to install the downloaded package or reports the new version. A city change saves
 * the city and reruns the delayed setup task.
 */
package cn.com.pelrara.publicinspect;

import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.update.UpdateService;
import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.File;

/**
 * 主界面的广播接收：基础数据服务进度、升级、城市切换和消息刷新
 */
final class ListCallback extends BroadcastReceiver {
	private static final String TAG = "[MainActivity]";
	final MainActivity activity;

	ListCallback(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LogUtil.logInfo(TAG, "收到广播:" + action);

		if ("cn.com.pelrara.publicinspect.BasicDataService.STAGE_CHANGE".equals(action)
				|| "cn.com.pelrara.publicinspect.BasicDataService.LOGIN_END".equals(action)) {
			activity.refreshView();
		} else if ("cn.com.pelrara.publicinspect.BasicDataService.INITIAL_END".equals(action)) {
			// The default of true means a missing result extra is treated as success, so no toast
			// is shown.
			if (!intent.getBooleanExtra("result", true)) {
				Toast.makeText(activity, "初始化应用资源失败", Toast.LENGTH_LONG).show();
			}
		} else if ("cn.com.pelrara.mobileinspector.update.UPDATE_HAS_APKITEM".equals(action)) {
			// The update path existing means the package is already downloaded, so the install
			// dialog is shown instead of the version notice.
			if (new File(AppPath.getUpdatePath()).exists()) {
				// 新版本已下载，提示安装
				UpdateService.showInstallDialog();
			} else {
				Toast.makeText(activity, "发现新版本" + intent.getStringExtra("apkVersion") + "，可在系统设置中更新",
						Toast.LENGTH_LONG).show();
			}
		} else if ("cn.com.pelrara.mobileinspector.update.UPDATE_UPDATE_LISTITEMS".equals(action)) {
			activity.refreshView();
		} else if ("cn.com.pelrara.publicinspect.home.ChooseCityActivity.cityend".equals(action)) {
			// 切换城市：保存所选城市，按新城市的配置重建底部功能栏
			CityInfo city = (CityInfo) intent.getSerializableExtra("city");
			// The city is saved to AppConfig and also persisted as four values, in the same order
			// as the four keys.
			if (city != null) {
				AppConfig.setCityCode(city.getCode());
				AppConfig.setLocateCityCode(city.getName());
				AppConfig.setChoosedCityLatitude(city.getCityCode());
				AppConfig.setChoosedCityName(city.getShortName());
				SharedPrefTool.setValueArray("SP_CHOOSED_CITY", new String[] {
						"CHOOSED_CITY_CODE", "CHOOSED_CITY_NAME", "CHOOSED_LOCATECITY_CODE", "CHOOSED_LOCATECITY_NAME" },
						new String[] { city.getCode(), city.getName(), city.getCityCode(), city.getShortName() });
			}
			// Removing the task before posting it keeps only one delayed setup queued, even when
			// several city broadcasts arrive quickly. It also runs when no city was sent.
			activity.handler.removeCallbacks(activity.delayedInitTask);
			activity.handler.post(activity.delayedInitTask);
		} else if ("cn.com.pelrara.egovamobile.RECEIVE_PELRARA_MSG".equals(action)
				|| "cn.com.pelrara.publicinspect.REFRESH_PELRARA_MSG".equals(action)) {
			// Also triggered by the refresh broadcast that MessageManager.openMessage sends after
			// a message is opened.
			activity.refreshView();
		}
	}
}
