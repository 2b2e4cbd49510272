// Stand-in for the Sina weibo SDK's WeiboMessage: a message with one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public BaseMediaObject mediaObject;
}
