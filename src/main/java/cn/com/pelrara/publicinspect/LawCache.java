/*
 * Runs one pending bottom-tab switch for MainActivity. The current tab's configured function name
 * is turned into a class in this package. A FRAGMENT item is created and shown full screen, and
 * any other item is started as an Activity. Both get the extras.
 */
package cn.com.pelrara.publicinspect;

import android.content.Intent;
import android.os.Bundle;

/**
 * 切换底部功能页：按当前按钮的配置打开页面（FRAGMENT 显示在全屏框中，FUNCTION 启动对应的界面），
 * 完成后清除正在切换的标志
 */
final class LawCache implements Runnable {
	private static final String TAG = "[MainActivity]";
	final MainActivity activity;
	final Bundle extra;

	LawCache(MainActivity mainActivity, Bundle extra) {
		this.activity = mainActivity;
		this.extra = extra;
	}

	@Override
	public void run() {
		try {
			// Only switches when the tab index is inside the list; an out-of-range index just
			// clears the flags below.
			if (MainActivity.tabItems != null && activity.currentTab >= 0
					&& activity.currentTab < MainActivity.tabItems.size()) {
				BackButtonType item = (BackButtonType) MainActivity.tabItems.get(activity.currentTab);
				String className = "cn.com.pelrara.publicinspect." + item.getFunction();
				if (item.getItemType() == ItemType.FRAGMENT) {
					// Created by reflection, so the class needs a public no-argument constructor.
					BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
					if (extra != null) {
						fragment.setArguments(extra);
					}
					activity.showFullFragment(fragment, false);
				} else {
					Intent intent = new Intent();
					intent.setClassName(activity, className);
					if (extra != null) {
						intent.putExtras(extra);
					}
					activity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "切换功能页出错:", e);
		} finally {
			// Clears the pending reference only if it still points to this task, so a newer switch
			// queued meanwhile is kept.
			if (activity.pendingTabSwitch == this) {
				activity.pendingTabSwitch = null;
			}
			// Always reset, even after an error, so later tab switches aren't blocked.
			activity.switchingTab = false;
		}
	}
}
