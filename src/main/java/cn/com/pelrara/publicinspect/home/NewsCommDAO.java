/*
 * Holds only constants for the news comment table: its name, a log tag and the ordered column
 * names.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 说明:这是存储新闻评论的表，里面将有对评论的点赞字段
 */
public class NewsCommDAO
{
	private static String TAG = "[NewsCommDAO]";

	public static final String[] COLS_Comm = new String[] { "newsCommid", "newsid", "newsCommHumanName", "publishTime", "newsCommContent", "goodCount" };
	/** 评论表的名字 */
	private static String TABLE_NAME = "toPublicNewsComm";

}
