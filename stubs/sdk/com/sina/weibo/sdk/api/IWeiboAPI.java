// Stand-in for the Sina weibo SDK's IWeiboAPI. There is no weibo client: whether one is installed, its API
// level and whether the user sends the share are static switches (set by a test). Every request handed to
// sendRequest is recorded in sentRequests.
package com.sina.weibo.sdk.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class IWeiboAPI {
	/** a weibo client is installed that supports the SDK */
	public static boolean clientInstalled = true;
	/** the client's API level (below 10351 it takes one message only) */
	public static int clientApiLevel = 10351;
	/** true: the user sends the share; false: the user declines */
	public static boolean userAccepts = true;
	/** requests handed over, in order */
	public static final List<BaseRequest> sentRequests = new ArrayList<BaseRequest>();

	public final String appKey;

	public IWeiboAPI(String appKey) {
		this.appKey = appKey;
	}

	public boolean isWeiboAppSupportAPI() {
		return clientInstalled;
	}

	public int getWeiboAppSupportAPI() {
		return clientInstalled ? clientApiLevel : -1;
	}

	public boolean sendRequest(Activity activity, BaseRequest request) {
		sentRequests.add(request);
		return clientInstalled && userAccepts;
	}
}
