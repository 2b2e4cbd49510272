// Stand-in for the Weixin SDK's BaseReq: a request to the Weixin client.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	public String transaction;
}
