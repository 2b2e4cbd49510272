/*
 * Matches incoming packets to the reply for one held request. A packet is accepted only if it is a
 * ReplyPacket whose reply type, reply subtype and request ID all equal the request's type, subtype
 * and ID.
 */
package cn.com.im.socketclient.im.filter;

import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;

/**
 * PacketReply的过滤器(将请求包封装到过滤器里)
 */
public class PacketReplyFilter implements IPacketFilter {

	private RequestPacket request;
	
	public PacketReplyFilter(RequestPacket request) {
		// The request is required because isAccept dereferences it for every packet tested.
		if (request == null) {
			throw new IllegalArgumentException("包ID不能为空.");
		}
		this.request = request;
	}
	
	@Override
	public boolean isAccept(BasePacket packet) {
		
		boolean isAccept = false;
		if (packet instanceof ReplyPacket) {
			ReplyPacket reply = (ReplyPacket) packet;
			if (request.getRequestType() == reply.getReplyType()
					&& request.getRequestSubType() == reply.getReplySubType()
					&& request.getID().equals(reply.getRequestID())) {
				isAccept = true;
			}
		}
		return isAccept;
	}
	
	public String toString(){
		
		return "PacketReplyFilter by request: " + request;
	}
}
