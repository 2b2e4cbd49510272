package cn.com.pelrara.publicinspect.stubs;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.google.gson.reflect.TypeToken;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.socketlibrary.bean.Group;
import cn.com.im.socketlibrary.bean.User;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.ConfirmPacket;
import cn.com.im.socketlibrary.packet.EndPacket;
import cn.com.im.socketlibrary.packet.LoginPacket;
import cn.com.im.socketlibrary.packet.LoginReplyPacket;
import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.im.socketlibrary.packet.PingPacket;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;
import cn.com.im.socketlibrary.util.PacketUtil;

/**
 * Stand-in for the program's IM server (a MINA socket server that nobody can have): a MINA
 * server on 127.0.0.1 speaking the project's packets, one JSON array per text line. It answers
 * login, relays messages to the users and groups they name (holding them for users that are not
 * online until they log in), confirms them, answers ping and the group and user requests, and
 * ends sessions. Users and groups are kept in memory.
 */
public class ImServer {
	private final NioSocketAcceptor acceptor;
	/** Every packet received, in order. */
	public final List<BasePacket> received = Collections.synchronizedList(new ArrayList<BasePacket>());
	/** The sessions of the users logged in: user ID → session. */
	public final Map<String, IoSession> online = new ConcurrentHashMap<String, IoSession>();
	/** The login packet ID of each user's session, for its end packet. */
	private final Map<String, String> loginIds = new ConcurrentHashMap<String, String>();
	/** Packets waiting for users that are not online. */
	public final Map<String, List<BasePacket>> pending = new ConcurrentHashMap<String, List<BasePacket>>();
	/** The groups: group ID → group (its users as User objects). */
	public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	/** User names known to the server (set by a test, or learned from messages). */
	public final Map<String, String> names = new ConcurrentHashMap<String, String>();
	/** The IDs that clients have confirmed. */
	public final List<String> confirmed = Collections.synchronizedList(new ArrayList<String>());
	private int nextGroup = 1;

	public ImServer() throws Exception {
		acceptor = new NioSocketAcceptor();
		TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"));
		codec.setDecoderMaxLineLength(1048576);
		codec.setEncoderMaxLineLength(1048576);
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
		// what the lines carry, to and from the clients, is the device's traffic too (StandIns.traffic)
		acceptor.getFilterChain().addFirst("traffic", new org.apache.mina.core.filterchain.IoFilterAdapter() {
			@Override
			public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
				StandIns.traffic.addAndGet(((org.apache.mina.core.buffer.IoBuffer) message).remaining());
				next.messageReceived(session, message);
			}

			@Override
			public void filterWrite(NextFilter next, IoSession session, org.apache.mina.core.write.WriteRequest request)
					throws Exception {
				StandIns.traffic.addAndGet(((org.apache.mina.core.buffer.IoBuffer) request.getMessage()).remaining());
				next.filterWrite(session, request);
			}
		});
		acceptor.setHandler(new Handler());
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
	}

	public int port() {
		return ((InetSocketAddress) acceptor.getLocalAddress()).getPort();
	}

	public void stop() {
		acceptor.unbind();
		acceptor.dispose(false);
	}

	/** The messages received so far (not confirms, pings or requests). */
	public List<MsgPacket> messages() {
		List<MsgPacket> list = new ArrayList<MsgPacket>();
		synchronized (received) {
			for (BasePacket p : received)
				if (p instanceof MsgPacket)
					list.add((MsgPacket) p);
		}
		return list;
	}

	/** Drops a user's connection as a server going down would. */
	public void drop(String userId) {
		IoSession session = online.remove(userId);
		if (session != null)
			session.closeNow();
	}

	/** Sends a message as another user would: relayed like one that a client sent. */
	public void deliver(MsgPacket msg) {
		relay(msg);
	}

	/** Sends a packet to a user now, or keeps it until the user logs in. */
	public void sendTo(String userId, BasePacket packet) {
		IoSession session = online.get(userId);
		if (session != null && session.isConnected()) {
			session.write(PacketUtil.getPacketSendStr(PacketUtil.getPackets(packet)));
		} else {
			List<BasePacket> list = pending.get(userId);
			if (list == null)
				pending.put(userId, list = Collections.synchronizedList(new ArrayList<BasePacket>()));
			list.add(packet);
		}
	}

	private class Handler extends IoHandlerAdapter {
		@Override
		public void messageReceived(IoSession session, Object message) {
			List packets = PacketUtil.getPacketsReceived((String) message);
			for (Object o : packets)
				handle(session, (BasePacket) o);
		}

		@Override
		public void sessionClosed(IoSession session) {
			for (Iterator<Map.Entry<String, IoSession>> it = online.entrySet().iterator(); it.hasNext();)
				if (it.next().getValue() == session)
					it.remove();
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) {
			session.closeNow();
		}
	}

	private void write(IoSession session, BasePacket packet) {
		session.write(PacketUtil.getPacketSendStr(PacketUtil.getPackets(packet)));
	}

	void handle(IoSession session, BasePacket packet) {
		received.add(packet);
		String from = packet.getSendID();
		if (packet instanceof LoginPacket) {
			online.put(from, session);
			loginIds.put(from, packet.getID());
			LoginReplyPacket reply = new LoginReplyPacket(packet.getID());
			reply.setResultCode(0);
			write(session, reply);
			List<BasePacket> waiting = pending.remove(from);
			if (waiting != null)
				session.write(PacketUtil.getPacketSendStr(waiting));
		} else if (packet instanceof PingPacket) {
			write(session, new PingPacket());
		} else if (packet instanceof EndPacket) {
			// it ends the login that it names, not a later login of the same user
			if (loginIds.remove(from, ((EndPacket) packet).getLoginPacketID()))
				online.remove(from);
			session.closeNow();
		} else if (packet instanceof ConfirmPacket) {
			String ids = ((ConfirmPacket) packet).getConfirmIDs();
			if (ids != null)
				for (String id : ids.split(","))
					confirmed.add(id);
		} else if (packet instanceof MsgPacket) {
			if (packet.getSendName() != null && from != null)
				names.put(from, packet.getSendName());
			if (packet.isNeedConfirm() && packet.getID() != null)
				write(session, new ConfirmPacket(packet.getID()));
			relay((MsgPacket) packet);
		} else if (packet instanceof RequestPacket) {
			write(session, answer((RequestPacket) packet));
		}
	}

	/**
	 * A message to a group goes to each member but the sender, as from the group (the real
	 * sender in gsID); one to users goes to each user it names.
	 */
	private void relay(MsgPacket msg) {
		if (msg.getMsgType() == 2) {
			Group group;
			synchronized (groups) {
				group = groups.get(msg.getReceiveID());
			}
			if (group == null || group.getUsers() == null)
				return;
			for (Object o : group.getUsers()) {
				User u = (User) o;
				if (u.getID().equals(msg.getGroupSendID() != null ? msg.getGroupSendID() : msg.getSendID()))
					continue;
				MsgPacket copy = copy(msg);
				copy.setGroupSendID(msg.getGroupSendID() != null ? msg.getGroupSendID() : msg.getSendID());
				copy.setGroupSendName(msg.getGroupSendName() != null ? msg.getGroupSendName() : msg.getSendName());
				copy.setSendID(group.getID());
				copy.setSendName(group.getName());
				copy.setReceiveID(u.getID());
				sendTo(u.getID(), copy);
			}
		} else if (msg.getReceiveID() != null) {
			for (String to : msg.getReceiveID().split(",")) {
				if (to.length() == 0)
					continue;
				MsgPacket copy = copy(msg);
				copy.setReceiveID(to);
				sendTo(to, copy);
			}
		}
	}

	private static MsgPacket copy(MsgPacket msg) {
		return (MsgPacket) JsonUtil.getObject(msg.toString(), MsgPacket.class);
	}

	/** Requests: type 1 works on groups (subtype = RRGroupType), type 2 lists the users online. */
	private ReplyPacket answer(RequestPacket request) {
		ReplyPacket reply = new ReplyPacket(request);
		reply.setSendID(null);
		if (request.getRequestType() == 2) {
			List<User> users = new ArrayList<User>();
			for (String id : online.keySet())
				users.add(new User(id, names.get(id)));
			reply.setContent(JsonUtil.toJson(users));
			return reply;
		}
		String id = (String) request.getArg("gd");
		Group group;
		synchronized (groups) {
			group = id == null ? null : groups.get(id);
			switch (request.getRequestSubType()) {
			case 1: {
				Group g = Group.getGroup((String) request.getArg("g"));
				g.setID("g" + (nextGroup++));
				g.setUsers(users(JsonUtil.toJson(g.getUsers())));
				g.setUpdateTime(System.currentTimeMillis());
				groups.put(g.getID(), g);
				reply.setContent(g.toString());
				return reply;
			}
			case 7:
				if (group == null)
					return fail(reply, "群不存在");
				reply.setContent(group.toString());
				return reply;
			}
			if (group == null || group.getDelFlag() == 1)
				return fail(reply, "群不存在");
			List<User> members = group.getUsers();
			List<User> given = request.getArg("gud") == null ? new ArrayList<User>() : users((String) request.getArg("gud"));
			switch (request.getRequestSubType()) {
			case 2:
				if (!request.getSendID().equals(group.getCreateID()))
					return fail(reply, "只有群主可以解散群");
				group.setDelFlag(1);
				break;
			case 3:
			case 6:
				for (User u : given)
					for (Iterator<User> it = members.iterator(); it.hasNext();)
						if (it.next().getID().equals(u.getID()))
							it.remove();
				break;
			case 4:
				group.setName((String) request.getArg("gn"));
				break;
			case 5:
				for (User u : given) {
					boolean has = false;
					for (User m : members)
						has |= m.getID().equals(u.getID());
					if (!has)
						members.add(u);
				}
				break;
			default:
				return fail(reply, "不支持的请求");
			}
			group.setUpdateTime(System.currentTimeMillis());
			reply.setContent(group.toString());
		}
		return reply;
	}

	private static ReplyPacket fail(ReplyPacket reply, String desc) {
		reply.setCode(1);
		reply.setContent(desc);
		return reply;
	}

	private static List<User> users(String json) {
		Type type = new TypeToken<List<User>>() {
		}.getType();
		List<User> list = JsonUtil.getList(json, type);
		return list == null ? new ArrayList<User>() : new ArrayList<User>(list);
	}
}
