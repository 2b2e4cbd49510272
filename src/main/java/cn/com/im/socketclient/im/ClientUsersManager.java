/*
 * Keeps a cache of online users, keyed by user ID, and tells registered listeners when users come
 * online or go offline. At construction it registers a listener for reply packets of type 2.
 * Subtypes 1 and 2 replace the whole cache, 3 adds users and 4 removes them. Each change is then
 * reported with the affected users. getUsersOnline asks the server directly, while
 * getUsersOnlineFromCache returns the cached values.
 */
package cn.com.im.socketclient.im;

import com.google.gson.reflect.TypeToken;
import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketclient.im.itf.IPacketListener;
import cn.com.im.socketclient.im.itf.IUserOnlineStatuChangeListener;
import cn.com.im.socketlibrary.bean.User;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.ReplyPacket;
import cn.com.im.socketlibrary.packet.RequestPacket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 用户管理类
 * 
 * 
 */
public class ClientUsersManager extends BaseRRManager {

	/**
	 * In a WeakHashMap, an entry can vanish once its ID key is no longer strongly referenced
	 * elsewhere, so the cache may hold fewer users than the server sent.
	 */
	private WeakHashMap usersOnLine = new WeakHashMap();
	private List listeners = new ArrayList();

	private class PacketFilter implements IPacketFilter {
		@Override
		public boolean isAccept(BasePacket packet) {
			// Accepts only ReplyPackets whose reply type is 2; each accepted batch is passed to
			// PacketListener.
			return packet instanceof ReplyPacket
					&& (((ReplyPacket) packet).getReplyType() == 2);
		}
	}

	private class PacketListener implements IPacketListener {
		@Override
		public void processPacket(List packets) {
			Iterator iterator = packets.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					return;
				}
				ReplyPacket packet = (ReplyPacket) iterator.next();
				List users = getUsers(packet.getContent());
				// Subtypes other than 1 to 4 are parsed but then ignored, with no cache change and
				// no notification.
				switch (packet.getReplySubType()) {
				case 1:
				case 2:
					setAllOnline(users);
					notifyListeners(users, true);
					break;
				case 3:
					addUsers(users);
					notifyListeners(users, true);
					break;
				case 4:
					removeUsers(users);
					notifyListeners(users, false);
					break;
				default:
					break;
				}
			}
		}
	}

	protected ClientUsersManager(SocketConnection connection) {
		super(connection);
		init();
	}

	private void init() {
		connection.addPacketListener(new PacketListener(),
				new PacketFilter());
	}

	/**
	 * 获取用户在线信息
	 * 
	 * @return
	 */
	public Collection getUsersOnline() {
		// Returns null when not logged in or when no reply arrives; the result is not stored in
		// the cache.
		List list = null;
		if (isLogin()) {
			RequestPacket request = new RequestPacket(2, 1);
			ReplyPacket reply = getReplyPacket(request);
			if (reply != null)
				list = getUsers(reply.getContent());
		}
		return list;
	}

	/**
	 * 获取在线信息
	 * 
	 * @return
	 */
	public Collection getUsersOnlineFromCache() {
		return usersOnLine.values();
	}

	final void setAllOnline(List users) {
		// The cache is cleared first, so users missing from this list are dropped.
		usersOnLine.clear();
		addUsers(users);
	}

	final void addUsers(List users) {
		for (Iterator iterator = users.iterator(); iterator.hasNext();) {
			User user = (User) iterator.next();
			// A duplicate ID replaces the earlier User object.
			usersOnLine.put(user.getID(), user);
		}

	}

	final void removeUsers(List users) {
		for (Iterator iterator = users.iterator(); iterator.hasNext();) {
			User user = (User) iterator.next();
			usersOnLine.remove(user.getID());
		}

	}

	final List getUsers(String usersStr) {
		// The anonymous TypeToken subclass keeps the generic List<User> type, so the JSON is
		// turned into User objects.
		Type listType = (new TypeToken<List<User>>() {
		}).getType();
		return JsonUtil.getList(usersStr, listType);
	}

	final void notifyListeners(List users, boolean online) {
		// Listeners are called in list order, on the thread that delivered the packets.
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			IUserOnlineStatuChangeListener l = (IUserOnlineStatuChangeListener) iterator
					.next();
			l.onChange(users, online);
		}

	}
}
