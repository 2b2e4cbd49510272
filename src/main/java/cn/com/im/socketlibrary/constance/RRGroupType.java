package cn.com.im.socketlibrary.constance;

/**
 * 命令子类型定义
 *
 */
public class RRGroupType {
	/**
	 * These are command subtypes; PacketReplyFilter requires the reply's subtype to equal the
	 * request's.
	 */
	public static final int CREATE = 1;//创建组
	public static final int DISMISS = 2;//解散组
	public static final int EXIT = 3;//退出组
	public static final int UPDATE_NAME = 4;//修改名称
	public static final int ADD_MEMBER = 5;//添加成员
	public static final int DEL_MEMBER = 6;//删除成员(踢人)
	public static final int GET_INFO = 7;//获取组信息
	public static final int TOPIC_GET_INFO = 8;//获取话题信息
	public static final int TOPIC_UPDATE = 9;//修改话题
	public static final int TOPIC_END = 10;//结束话题	
}
