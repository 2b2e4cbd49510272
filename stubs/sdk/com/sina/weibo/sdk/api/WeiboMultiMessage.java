// Stand-in for the Sina weibo SDK's WeiboMultiMessage: a message for newer clients.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
	public BaseMediaObject mediaObject;
}
