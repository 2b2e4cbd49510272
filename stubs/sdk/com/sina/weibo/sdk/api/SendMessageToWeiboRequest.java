// Stand-in for the Sina weibo SDK's SendMessageToWeiboRequest.
package com.sina.weibo.sdk.api;

public class SendMessageToWeiboRequest extends BaseRequest {
	public WeiboMessage message;
}
