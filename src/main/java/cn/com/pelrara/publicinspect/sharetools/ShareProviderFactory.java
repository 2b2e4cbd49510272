/*
 * Turns an integer share type into a new ShareProvider bound to the given context: codes 1 to 4
 * pick WeixinShareHelper, SinaWeiboShare, TencentWeiboShare or SohuShare, and any other code
 * yields null.
 */
package cn.com.pelrara.publicinspect.sharetools;

import android.content.Context;

public final class ShareProviderFactory {
	/**
	 * 分享提供者工厂方法
	 * @param context  上下文
	 * @param type 分享类型
	 * @return 分享提供者实例,类型未知时返回null
	 */
	public static ShareProvider create(Context context, int type) {
		ShareProvider provider = null;

		switch (type) {
		case 1:
			provider = new WeixinShareHelper(context);
			break;
		case 2:
			provider = new SinaWeiboShare(context);
			break;
		case 3:
			provider = new TencentWeiboShare(context);
			break;
		case 4:
			provider = new SohuShare(context);
			break;

		default:
			break;
		}

		return provider;
	}
}
