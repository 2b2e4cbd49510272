/*
 * Integer codes for each packet kind, plus getPacketClassName, which maps a code to its packet
 * class. Each of the nine codes from END (1) to UPDATE (9) maps to exactly one class; any other
 * value gets null, so callers must handle an unknown type.
 */
package cn.com.im.socketlibrary.constance;

import cn.com.im.socketlibrary.packet.ConfirmPacket;
import cn.com.im.socketlibrary.packet.EndPacket;
import cn.com.im.socketlibrary.packet.LoginPacket;
import cn.com.im.socketlibrary.packet.LoginReplyPacket;
import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.im.socketlibrary.packet.PingPacket;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;
import cn.com.im.socketlibrary.packet.UpdatePacket;

/**
 * 包定义
 */
public class PacketType {
	/**********************************************************************************************************
	 * 数据包(包括系统包及消息包)
	 **********************************************************************************************************/
	//系统包(IM系统数据包)
	public static final int END = 1;// 断开连接
	
	public static final int PING = 2;// 心跳
	
	//消息包
	public static final int CONFIRM = 3;// 发送消息回执
	
	//消息包
	public static final int MESSAGE = 4;// 消息
	
	//命令包
	public static final int REQUEST = 5;// 命令
	
	//命令应答包
	public static final int ACTION = 6;// 动作
	
	//登录请求
	public static final int LOGIN = 7;// 登录
	
	//登录应答
	public static final int LOGIN_REPLY = 8;
	
	//服务器推送消息
	public static final int UPDATE = 9;
	
	
	/**
	 * 根据类型获得对应类
	 * @param type
	 * @return 对应的包类，未知类型返回null
	 */
	public static Class getPacketClassName(int type) {
		Class clazz = null;
		
		// Example: type 4 selects MsgPacket, while type 0 or 10 matches no case and leaves clazz
		// null.
		switch (type) {
		case END:
			clazz = EndPacket.class;
			break;
		case PING:
			clazz = PingPacket.class;
			break;
		case CONFIRM:
			clazz = ConfirmPacket.class;
			break;
		case MESSAGE:
			clazz = MsgPacket.class;
			break;
		case REQUEST:
			clazz = RequestPacket.class;
			break;
		// ACTION (6) maps to ReplyPacket, the type that PacketReplyFilter matches against a
		// pending request.
		case ACTION:
			clazz = ReplyPacket.class;
			break;
		case LOGIN:
			clazz = LoginPacket.class;
			break;
		case LOGIN_REPLY:
			clazz = LoginReplyPacket.class;
			break;
		case UPDATE:
			clazz = UpdatePacket.class;
			break;
		}
		return clazz;
	}
}
