// Stand-in for the Sina weibo SDK's Weibo (OAuth2 sign-in). No sign-in page is shown: the user's answer
// is the static switch userAccepts (set by a test). Accepting hands back an access token; declining cancels.
// The app key, redirect url and scope handed over are kept for a test to read.
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

public class Weibo {
	/** true: the user signs in; false: the user declines */
	public static boolean userAccepts = true;
	/** token and lifetime (seconds) handed back on acceptance */
	public static String grantedToken = "sina-token";
	public static String grantedExpiresIn = "86400";

	private static Weibo instance;
	public String appKey;
	public String redirectUrl;
	public String scope;
	/** number of sign-ins asked for */
	public int authorizeCount;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (instance == null) {
			instance = new Weibo();
		}
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		instance.scope = scope;
		return instance;
	}

	public void anthorize(Context context, WeiboAuthListener listener) {
		authorizeCount++;
		if (userAccepts) {
			Bundle values = new Bundle();
			values.putString("access_token", grantedToken);
			values.putString("expires_in", grantedExpiresIn);
			listener.onComplete(values);
		} else {
			listener.onCancel();
		}
	}
}
