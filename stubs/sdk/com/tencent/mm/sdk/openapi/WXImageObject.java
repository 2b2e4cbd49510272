// Stand-in for the Weixin SDK's WXImageObject: a picture given by its local path.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public String imagePath;
}
