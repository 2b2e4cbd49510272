package cn.com.pelrara.publicinspect.sharetools;

/**
 * 分享功能,分享数据包含文字和图片
 */
public abstract interface ShareProvider {
	/**
	 * 登录
	 * @return 返回是否成功
	 */
	public abstract Boolean login();

	/**
	 * 分享文字内容
	 * @param text 文字内容
	 * @param description 描述
	 * @param title 标题
	 * @return 返回是否成功
	 */
	public abstract Boolean shareText(final String text,final String description,final String title);

	/**
	 * 分享图片
	 * @param filename 要分享的图片
	 * @param description 描述
	 * @param title 标题
	 * @return  返回是否成功
	 */
	public abstract Boolean shareImage(final String filename,final String description,final String title);

	/**
	 * 是否已经登录
	 * @return 已经登录返回true,未登录返回false
	 */
	public abstract Boolean isLoggedIn();
}
