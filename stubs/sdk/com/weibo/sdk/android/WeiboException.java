// Stand-in for the Sina weibo SDK's WeiboException.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
