/*
 * Rebuilds a Sina access token from the preferences written by SinaAuthListener. When nothing was
 * saved, the token comes back with an empty string and an expiry time of 0.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public final class SinaTokenStore {
	/**
	 * 加载Token
	 * @param context 上下文
	 * @return Oauth2AccessToken
	 */
	public static Oauth2AccessToken loadToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences("cn_com_pelrara_sinaweibo_share",
				Context.MODE_APPEND);
		token.setToken(pref.getString("token", ""));
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}
}
