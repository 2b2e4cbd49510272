package cn.com.im.socketclient.im.itf;

import cn.com.im.socketlibrary.packet.BasePacket;

/**
 * 包过滤接口
 */
public interface IPacketFilter {
	
	/**
	 * 是否接受
	 * @param packet
	 */
	boolean isAccept(BasePacket packet);
}
