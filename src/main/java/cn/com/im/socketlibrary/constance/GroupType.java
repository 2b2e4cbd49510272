/*
 * Integer group type codes; Group.tp defaults to NORMAL.
 */
package cn.com.im.socketlibrary.constance;

/**
 * 组类型定义
 *
 */
public class GroupType {
	public final static int NORMAL = 0;//普通组
	public final static int TOPIC = 1;//话题
}
