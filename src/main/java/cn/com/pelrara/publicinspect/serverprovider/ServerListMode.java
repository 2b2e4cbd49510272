/*
 * Process-wide flag that ServerSubListActivity reads on each row tap. It starts at 0, which sends
 * taps to ServerItemListActivity.
 */
package cn.com.pelrara.publicinspect.serverprovider;

public final class ServerListMode
{
	// 为1时次级列表跳转到POI列表
	public static int mode = 0;
}
