/*
 * Handles the outcome of Tencent SSO login for TencentWeiboShare. On success it saves the token
 * details with Util and sets authPassed; on failure it clears authPassed. When the client app is
 * missing or its version does not match, it opens QQAuthActivity instead.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

final class TencentAuthListener implements OnAuthListener {
	final TencentWeiboShare owner;
	final Context context;

	TencentAuthListener(TencentWeiboShare tencentshare, Context context) {
		owner = tencentshare;
		this.context = context;
	}

	/**
	 * 未安装腾讯微博
	 */
	@Override
	public final void onWeiBoNotInstalled() {
		Toast.makeText(this.owner.context, "没有安装腾讯微博客户端", 1000).show();
		Intent intent = new Intent(this.owner.context, QQAuthActivity.class);
		this.owner.context.startActivity(intent);
	}

	/**
	 * 腾讯微博版本不对应
	 */
	@Override
	public final void onWeiboVersionMisMatch() {
		Toast.makeText(this.owner.context, "腾讯微博版本不对应", 1000).show();
		Intent intent = new Intent(this.owner.context, QQAuthActivity.class);
		this.owner.context.startActivity(intent);
	}

	/**
	 * 鉴权失败时的回调
	 */
	@Override
	public final void onAuthFail(int failureCode, String msg) {
		Toast.makeText(this.owner.context, "鉴权失败 : " + failureCode, 1000).show();
		this.owner.authPassed = false;
	}

	/**
	 * 鉴权成功时的回调
	 */
	@Override
	public final void onAuthPassed(String name, WeiboToken token) {
		Toast.makeText(this.owner.context, "鉴权成功", 1000).show();

		// The saved ACCESS_TOKEN is what TencentWeiboShare.isLoggedIn and getApi read back later.
		Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
		Util.saveSharePersistent(context, "EXPIRES_IN",
				String.valueOf(token.expiresIn));
		Util.saveSharePersistent(context, "OPEN_ID", token.openID);
		// The refresh token is stored empty, and the authorize time is saved in whole seconds; for
		// example, 1234567 ms becomes 1234.
		Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
		Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig()
				.getProperty("APP_KEY"));
		Util.saveSharePersistent(context, "AUTHORIZETIME",
				String.valueOf(System.currentTimeMillis() / 1000L));
		// Because authPassed is set last, login sees true only if this callback ran before auth
		// returned.
		this.owner.authPassed = true;
	}
}
