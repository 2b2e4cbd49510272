// Stand-in for the Tencent weibo SDK's WeiboToken: what a sign-in hands back.
package com.tencent.weibo.sdk.android.component.sso;

public class WeiboToken {
	public String accessToken;
	public long expiresIn;
	public String openID;
}
