package cn.com.im.socketlibrary.constance;

/**
 * 消息子类型定义
 *
 */
public class MsgSubType {	
	/**
	 * These are fixed codes, not ordinals. Values 9 to 13 and 15 to 16 are unassigned here.
	 */
	public static final int TEXT = 1;//文字消息
	public static final int PIC = 2;//图片消息
	public static final int VOICE = 3;//语音消息
	public static final int PELRARA_MSG = 4;//专家IM消息
	public static final int PELRARA_MSG_CHAT = 5; //专家聊天消息
	public static final int TIP_CHAT = 6; //对方正在输入消息
	public static final int CONFIRM_RSV = 7; //对方回执消息
	public static final int CONFIRM_READ = 8; //对方已读消息
	public static final int ADD = 14; //添加好友消息
	public static final int TALK = 17; //对话消息
}
