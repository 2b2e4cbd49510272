/*
 * Shares text or a picture on Tencent Weibo through the SDK's WeiboAPI, using an access token that
 * TencentAuthListener saves after SSO login. The token and the API object are loaded lazily on the
 * first share and kept for the life of this instance. Results arrive asynchronously in
 * TencentHttpCallback, so the share methods only report whether the request could be issued.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * 腾讯微博分享
 */

public final class TencentWeiboShare implements ShareProvider {
	/*
	 * 当前的上下文
	 */
	public Context context = null;

	/*
	 * 腾讯微博api访问
	 */
	private WeiboAPI api = null;

	/*
	 * 访问令牌，从本地持久化数据中读取
	 */
	private String accessToken = null;

	private HttpCallback callback = null;

	/**
	 * 鉴权是否可用
	 */
	public Boolean authorized = false;

	/**
	 * 格式，建议使用json
	 */
	private String format = "json";

	/**
	 * 地址，经度。可填空。
	 */
	private double longitude = 0;

	/**
	 * 地址，纬度。可填空。
	 */
	private double latitude = 0;

	/*
	 * 鉴权的时候，鉴权执行的结果
	 */
	Boolean authPassed = true;

	private OnAuthListener authListener;

	public TencentWeiboShare(Context context) {
		this.context = context;
		callback = new TencentHttpCallback(this);
	}

	/**
	 * weiboAPI
	 * @return 返回结果
	 */
	private WeiboAPI getApi() {
		// The token is read once and cached; once it is non-null, a token saved by a later login
		// is not picked up by this instance.
		if (accessToken == null)
			accessToken = Util.getSharePersistent(context, "ACCESS_TOKEN");
		// With no saved token, the user is told to authorize and null is returned, which makes the
		// callers' API calls throw so that they return false.
		if (accessToken == null) {
			Toast.makeText(context, "请先鉴权", 1000).show();
			return null;
		}
		if (api == null) {
			AccountModel accessToken1 = new AccountModel(accessToken);
			api = new WeiboAPI(accessToken1);
		}
		return api;
	}

	/**
	 * 鉴权,如果已经鉴权时，会重新鉴权
	 */
	@Override
	public final Boolean login() {
		// authPassed is cleared first so that the return value reflects only this attempt.
		authPassed = false;
		authListener = new TencentAuthListener(this, context);
		AuthHelper.register(context, 0L,
				"YOUR_TENCENT_APP_SECRET", authListener);
		try {
			Boolean isPassed = AuthHelper.auth(context, "");
			this.authorized = isPassed;
		} catch (Exception exception) {
			this.authorized = false;
			authPassed = false;
		}

		// Returns true only if onAuthPassed already ran before auth returned; authorized instead
		// holds the value that auth itself returned.
		return authPassed;
	}

	/**
	 * 分享文字
	 * @param text 文字内容
	 * @param description 描述
	 * @param title 标题
	 * @return 返回是否成功
	 */
	@Override
	public final Boolean shareText(String text, String description, String title) {
		try {
			// The post joins title, description and text with spaces; for example, A, B and C give
			// A B C.
			this.getApi()
					.addWeibo(this.context,
							title + " " + description + " " + text,
							this.format, this.longitude, this.latitude, 1, 0,
							this.callback, null, 4);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 分享图片
	 * @param filename 要分享的图片
	 * @param description 描述
	 * @param title 标题
	 * @return 返回是否成功
	 */
	@Override
	public final Boolean shareImage(String filename, String description,
			String title) {
		try {
			Bitmap bmp = BitmapFactory.decodeFile(filename);

			this.getApi().addPic(this.context, title + " " + description,
					this.format, this.longitude, this.latitude, bmp, 1, 0,
					this.callback, null, 4);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 是否已保存访问令牌
	 */
	@Override
	public final Boolean isLoggedIn() {
		String token = Util.getSharePersistent(this.context, "ACCESS_TOKEN");
		if (token == null || "".equals(token))
			return false;
		else
			return true;
	}

	/**
	 * 登出
	 */
	public final void logout() {
		// Unregisters only when login has run on this instance, since login is what sets
		// authListener.
		if (authListener != null) {
			AuthHelper.unregister(context);
		}
	}
}
