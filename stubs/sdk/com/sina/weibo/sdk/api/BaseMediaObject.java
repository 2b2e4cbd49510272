// Stand-in for the Sina weibo SDK's BaseMediaObject: what a share message carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
	public String title;
	public String description;
	public byte[] thumbData;
}
