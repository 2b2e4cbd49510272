/*
 * Handles the city configuration result on the login screen. It first closes the progress dialog.
 * A non-empty list becomes the main tab items, the chosen city is saved in AppConfig and in shared
 * preferences, and the app then moves on to the main screen. A null or empty result only shows a
 * toast.
 */
package cn.com.pelrara.publicinspect;

import android.widget.Toast;

import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.sharedpref.SharedPrefTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面请求城市配置的回调：成功时保存所选城市和功能配置并进入主界面，失败时提示
 */
final class CityConfigCallback implements CityConfigListener {
	final LoginActivity activity;
	final CityInfo city;

	CityConfigCallback(LoginActivity loginActivity, CityInfo city) {
		this.activity = loginActivity;
		this.city = city;
	}

	@Override
	public void onConfigLoaded(List list) {
		// Reset before the result is checked, so it is cleared on failure too.
		AppConfig.useServerUrl = false;
		try {
			// Exceptions from dismissing are swallowed so that they cannot stop the result
			// handling below.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}

		if (list != null && list.size() > 0) {
			// The cast assumes the list is an ArrayList; any other List type throws
			// ClassCastException.
			MainActivity.tabItems = (ArrayList) list;
			AppConfig.setCityCode(city.getCode());
			AppConfig.setLocateCityCode(city.getName());
			AppConfig.setChoosedCityLatitude(city.getCityCode());
			AppConfig.setChoosedCityName(city.getShortName());
			SharedPrefTool.setValueArray("SP_CHOOSED_CITY", new String[] {
					"CHOOSED_CITY_CODE", "CHOOSED_CITY_NAME", "CHOOSED_LOCATECITY_CODE", "CHOOSED_LOCATECITY_NAME" },
					new String[] { city.getCode(), city.getName(), city.getCityCode(), city.getShortName() });
			SharedPrefTool.setValue("SP_APK", "APK_FIRST_TIME", "1");
			// 进度改为2后由广播进入主界面；已到2时直接进入
			if (activity.dataService != null && activity.dataService.getStage() < 2) {
				activity.dataService.advanceStage();
			} else {
				// This branch also runs when dataService is null, so a missing service still leads
				// to the main screen.
				activity.handler.sendEmptyMessage(LoginHandler.MSG_START_MAIN);
			}
		} else {
			Toast.makeText(activity, "获取城市配置信息失败，请稍候重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
