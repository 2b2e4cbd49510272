// Stand-in for the Sina weibo SDK's BaseRequest: a request to the weibo client.
package com.sina.weibo.sdk.api;

public abstract class BaseRequest {
	public String transaction;
}
