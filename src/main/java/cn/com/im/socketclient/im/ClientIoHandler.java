/*
 * Handles MINA session events for a SocketConnection, turning them into connection actions.
 * Received string messages are split into packets and passed to receivePacket. Reader idle events
 * drive a keep-alive: a ping while logged in, otherwise a close. Session closure and caught
 * exceptions close the connection with negative codes.
 */
package cn.com.im.socketclient.im;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import cn.com.im.socketclient.im.config.ClientConfig;
import cn.com.im.socketlibrary.packet.PingPacket;
import cn.com.im.socketlibrary.util.PacketUtil;

import java.io.IOException;
import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class ClientIoHandler extends IoHandlerAdapter {

	private static final Logger Log = LoggerFactory.getLogger(ClientIoHandler.class);
	private SocketConnection connection = null;
	private ClientConfig config = null;

	protected ClientIoHandler(SocketConnection connection) {
		this.connection = connection;
		this.config = connection.getConfig();
	}

	@Override
	public void sessionOpened(IoSession session) {
		Log.debug("sessionOpened");
		int max = config.getIdleMax();
		// Reader-idle time is set only for a positive maximum; with zero or less, no idle events
		// are configured here.
		if (max > 0) {
			session.getConfig().setIdleTime(IdleStatus.READER_IDLE, max);
		}
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
	    Log.debug("sessionClosed");
		super.sessionClosed(session);
		// The connection is closed only when isSameConnect accepts this session, so a session it
		// does not accept leaves the connection alone.
		if (connection.isSameConnect(session)) {
			connection.close(-1);
		}
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
	    Log.debug("sessionIdle" + session.getIdleCount(status));
		super.sessionIdle(session, status);
		// Once the idle count passes 1, the connection is closed with -2 without the isSameConnect
		// check. Example: the first idle period sends a ping, and the second in a row with nothing
		// read closes it.
		if (session.getIdleCount(status) > 1) {
			connection.close(-2);
		} else {
			if (connection.isSameConnect(session)) {// 判断是否登录，没有则直接关闭掉
				if (connection.isLogin()) {
					connection.sendPacket(new PingPacket());
				} else {
					connection.close(1);
				}
			}
		}
	}

	@Override
	public void messageReceived(IoSession session, Object message) {
	    if(connection.getConfig().isDebug())
	        Log.debug("收到消息 : " + message);
		// The message is cast to String, and only a non-empty batch of parsed packets is
		// forwarded.
		List list = PacketUtil.getPacketsReceived((String) message);
		if (list.size()>0) {
			connection.receivePacket(list);
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) {
	    if(connection.getConfig().isDebug())
	        Log.debug("发送消息：" + message);
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) {
	    try{
	    	Log.error("exceptionCaugh",cause);
	    }finally{
	    	// In finally, so the connection is closed even if logging throws.
	    	connection.close(-1);
	    }
		
	}
}
