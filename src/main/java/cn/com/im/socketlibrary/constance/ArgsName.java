/*
 * Short string keys naming group, group-user and topic command arguments; both ends must use the
 * same strings.
 */
package cn.com.im.socketlibrary.constance;

/**
 * 命令参数名
 *
 */
public class ArgsName {
	
	public static final String GROUP = "g";
	public static final String GROUP_ID = "gd";
	public static final String GROUP_NAME = "gn";
	public static final String GROUP_USER_ID = "gud";
	public static final String GROUP_USER_NAME = "gun";
	public static final String TOPIC_ID = "td";
	public static final String TOPIC = "tc";
	public static final String TOPIC_USERS = "tus";
}
