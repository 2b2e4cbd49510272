// Stand-in for the Weixin SDK's IWXAPI. There is no Weixin client: whether one is installed, whether it
// supports the API and whether the user sends the share are static switches (set by a test). Every request
// handed to sendReq is recorded in sentRequests.
package com.tencent.mm.sdk.openapi;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {
	public static boolean clientInstalled = true;
	public static boolean clientSupportsApi = true;
	/** true: the user sends the share; false: the user declines */
	public static boolean userAccepts = true;
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	public final String appId;
	public String registeredAppId;

	IWXAPI(String appId) {
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		registeredAppId = appId;
		return clientInstalled;
	}

	public boolean isWXAppInstalled() {
		return clientInstalled;
	}

	public boolean isWXAppSupportAPI() {
		return clientInstalled && clientSupportsApi;
	}

	public boolean sendReq(BaseReq req) {
		sentRequests.add(req);
		return isWXAppSupportAPI() && userAccepts;
	}
}
