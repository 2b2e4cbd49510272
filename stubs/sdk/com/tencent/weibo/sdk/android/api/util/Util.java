// Stand-in for the Tencent weibo SDK's Util: keeps the sign-in values in the app's shared preferences and
// holds the SDK's configuration (APP_KEY, ...).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Properties;

public class Util {
	private static final String PREFS = "tencent_weibo_sdk";
	private static final Properties config = new Properties();

	static {
		config.setProperty("APP_KEY", "YOUR_TENCENT_APP_KEY");
	}

	public static String getSharePersistent(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static Properties getConfig() {
		return config;
	}
}
