/*
 * Runs web authorization as soon as it is created, saves the returned token under the same
 * ACCESS_TOKEN key the QQ share button reads, and finishes on both success and failure, so it
 * never sets a screen of its own.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;

/**
 * 未安装腾讯微博客户端（或版本不对应）时，以网页方式鉴权，成功后与客户端鉴权一样保存令牌
 */
public class QQAuthActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WeiboToken token = AuthHelper.authWeb(this);
		if (token == null) {
			Toast.makeText(this, "鉴权失败", Toast.LENGTH_SHORT).show();
		} else {
			Util.saveSharePersistent(this, "ACCESS_TOKEN", token.accessToken);
			Util.saveSharePersistent(this, "EXPIRES_IN", String.valueOf(token.expiresIn));
			Util.saveSharePersistent(this, "OPEN_ID", token.openID);
			Util.saveSharePersistent(this, "REFRESH_TOKEN", "");
			Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
			// The time is stored in whole seconds, e.g. 12,345 ms gives 12.
			Util.saveSharePersistent(this, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
			Toast.makeText(this, "鉴权成功", Toast.LENGTH_SHORT).show();
		}
		finish();
	}
}
