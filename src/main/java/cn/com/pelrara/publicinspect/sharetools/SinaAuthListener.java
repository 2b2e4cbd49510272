/*
 * Receives the result of the weibo authorization dialog that SinaWeiboShare.login starts. A valid
 * token is stored both in the static SinaWeiboShare.token and in the preferences file that
 * SinaTokenStore reads back. The error, cancel and exception callbacks only show a toast with the
 * reason.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

import java.text.SimpleDateFormat;
import java.util.Date;

final class SinaAuthListener implements WeiboAuthListener {
	final SinaWeiboShare owner;

	SinaAuthListener(SinaWeiboShare sinaweiboshare) {
		owner = sinaweiboshare;
	}

	@Override
	public final void onComplete(Bundle bundle) {
		// A response that carries a code only reports success, and no token is built or saved on
		// that path.
		String code = bundle.getString("code");

		if (code != null) {
			Toast.makeText(owner.context, "认证code成功", Toast.LENGTH_SHORT).show();
		} else {
			String access_token = bundle.getString("access_token");
			String expires_in = bundle.getString("expires_in");
			// The static field is replaced even when the new token turns out not to be valid, so
			// later readers of SinaWeiboShare.token see it either way.
			SinaWeiboShare.token = new Oauth2AccessToken(access_token,
					expires_in);

			if (SinaWeiboShare.token.isSessionValid()) {
				SimpleDateFormat date = new SimpleDateFormat(
						"yyyy/MM/dd HH:mm:ss");
				String dateStr = date.format(new Date(
						SinaWeiboShare.token.getExpiresTime()));

				// 保存Token
				Context context = owner.context;
				Oauth2AccessToken token = SinaWeiboShare.token;
				// The file name and key names must match SinaTokenStore.loadToken, because that is
				// how isLoggedIn later finds the token.
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"cn_com_pelrara_sinaweibo_share", Context.MODE_APPEND).edit();
				editor.putString("token", token.getToken());
				editor.putLong("expiresTime", token.getExpiresTime());
				editor.commit();

				Toast.makeText(owner.context, "认证成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onError(WeiboDialogError weibodialogerror) {
		Toast.makeText(owner.context.getApplicationContext(), "Auth error : " + weibodialogerror.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onCancel() {
		Toast.makeText(owner.context.getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onWeiboException(WeiboException weiboexception) {
		Toast.makeText(owner.context.getApplicationContext(), "Auth exception : " + weiboexception.getMessage(), Toast.LENGTH_LONG).show();
	}
}
