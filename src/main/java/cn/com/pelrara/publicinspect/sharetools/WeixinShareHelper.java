/*
 * Wraps the WeChat SDK behind ShareProvider. Every call goes through one lazily created IWXAPI,
 * and login is the same as register. Both share methods build a WXMediaMessage and pass it to
 * send, which posts it to the timeline scene.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.io.File;

/**
 * 微信分享（发送到朋友圈）
 */
public final class WeixinShareHelper implements ShareProvider {
	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";

	private final Context context;
	private IWXAPI api = null;

	public WeixinShareHelper(Context context) {
		this.context = context;
	}

	public IWXAPI getApi() {
		// The API object is created on the first call and reused afterwards, so register and the
		// share calls all use the same instance.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, APP_ID);
		}
		return api;
	}

	/**
	 * 向微信注册本应用
	 * @return 是否注册成功
	 */
	public boolean register() {
		return getApi().registerApp(APP_ID);
	}

	@Override
	public Boolean login() {
		return register();
	}

	@Override
	public Boolean shareText(String text, String description, String title) {
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		msg.title = title;
		msg.description = description;
		return send(msg, "text");
	}

	@Override
	public Boolean shareImage(String filename, String description, String title) {
		// A null or missing file returns false before the SDK is touched.
		if (filename == null || !new File(filename).exists()) {
			return false;
		}
		WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = filename;
		WXMediaMessage msg = new WXMediaMessage(imageObject);
		msg.title = title;
		msg.description = description;
		return send(msg, "img");
	}

	private Boolean send(WXMediaMessage msg, String type) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type prefix plus the current milliseconds, e.g. "img" followed by the clock value,
		// gives requests made in different milliseconds different transaction ids.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		return getApi().sendReq(req);
	}

	/** 已安装并支持接口的微信客户端即视为可用 */
	@Override
	public Boolean isLoggedIn() {
		return getApi().isWXAppSupportAPI();
	}
}
