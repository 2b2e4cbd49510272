/*
 * Shared base for managers that send a request packet over a SocketConnection and wait for its
 * matching reply. Subclasses call getReplyPacket and treat a null result as a timeout.
 */
package cn.com.im.socketclient.im;

import cn.com.im.socketclient.im.config.ClientConfig;
import cn.com.im.socketclient.im.filter.PacketReplyFilter;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;

/**
 * 请求和回执的基类
 * 
 */
public abstract class BaseRRManager {
	protected SocketConnection connection;

	public BaseRRManager(SocketConnection connection) {
		super();
		this.connection = connection;
	}

	/**
	 * check是否已经登录
	 * 
	 * @return
	 */
	protected boolean isLogin() {
		return (connection != null && connection.isLogin());
	}

	/**
	 * 发送请求包，并获取请求回执包
	 * 
	 * @param packet
	 * @return
	 */
	protected ReplyPacket getReplyPacket(RequestPacket packet) {
		// The collector with a reply filter for this packet is created before the packet is sent,
		// so the filter is in place by the time a reply can come back.
		PacketCollector collector = connection
				.createPacketCollector(new PacketReplyFilter(packet));
		connection.sendPacket(packet);
		return (ReplyPacket) collector.nextResult(ClientConfig
				.getPacketReplyTimeout());
	}

}
