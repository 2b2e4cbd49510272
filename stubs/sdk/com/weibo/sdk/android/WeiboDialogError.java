// Stand-in for the Sina weibo SDK's WeiboDialogError: an error of the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	public WeiboDialogError(String message) {
		super(message);
	}
}
