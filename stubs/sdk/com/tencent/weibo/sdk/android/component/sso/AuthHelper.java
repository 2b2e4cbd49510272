// Stand-in for the Tencent weibo SDK's AuthHelper (sign-in through the Tencent weibo client). There is no
// client: whether one is installed and whether the user accepts are static switches (set by a test).
// The app id and secret handed to register are kept for a test to read.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

public class AuthHelper {
	/** a Tencent weibo client is installed */
	public static boolean clientInstalled = true;
	/** true: the user signs in; false: the user declines */
	public static boolean userAccepts = true;
	/** token handed back on acceptance */
	public static String grantedToken = "tencent-token";
	public static String grantedOpenId = "tencent-openid";
	public static long grantedExpiresIn = 86400L;

	public static long appId;
	public static String appSecret;
	private static OnAuthListener listener;

	public static void register(Context context, long id, String secret, OnAuthListener authListener) {
		appId = id;
		appSecret = secret;
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/** Signs in through the client; false when no client could be asked. */
	public static boolean auth(Context context, String state) {
		if (listener == null) {
			return false;
		}
		if (!clientInstalled) {
			listener.onWeiBoNotInstalled();
			return false;
		}
		if (userAccepts) {
			listener.onAuthPassed("user", grant());
			return true;
		}
		listener.onAuthFail(-1, "user declined");
		return false;
	}

	/** Sign-in in a web page, for when no client is installed; null when the user declines. */
	public static WeiboToken authWeb(Context context) {
		return userAccepts ? grant() : null;
	}

	private static WeiboToken grant() {
		WeiboToken token = new WeiboToken();
		token.accessToken = grantedToken;
		token.openID = grantedOpenId;
		token.expiresIn = grantedExpiresIn;
		return token;
	}
}
