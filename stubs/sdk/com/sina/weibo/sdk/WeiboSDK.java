// Stand-in for the Sina weibo SDK's WeiboSDK: makes the api object that talks to the weibo client.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.IWeiboAPI;

public class WeiboSDK {
	public static IWeiboAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboAPI(appKey);
	}
}
