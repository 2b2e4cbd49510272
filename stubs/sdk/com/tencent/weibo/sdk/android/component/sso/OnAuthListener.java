// Stand-in for the Tencent weibo SDK's OnAuthListener: the answers to a sign-in.
package com.tencent.weibo.sdk.android.component.sso;

public interface OnAuthListener {
	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();

	void onAuthFail(int failureCode, String msg);

	void onAuthPassed(String name, WeiboToken token);
}
