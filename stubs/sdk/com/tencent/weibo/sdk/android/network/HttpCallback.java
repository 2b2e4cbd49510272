// Stand-in for the Tencent weibo SDK's HttpCallback: gets the answer of an api call.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	void onResult(Object result);
}
