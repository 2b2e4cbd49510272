// Stand-in for the Sina weibo SDK's TextObject: a text share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
	public String text;
}
