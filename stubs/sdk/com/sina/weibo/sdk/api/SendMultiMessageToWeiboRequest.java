// Stand-in for the Sina weibo SDK's SendMultiMessageToWeiboRequest.
package com.sina.weibo.sdk.api;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
	public WeiboMultiMessage multiMessage;
}
