/*
 * Keeps one MINA TCP session to the configured server, carrying UTF-8 text lines. connect() opens
 * the socket and sends a login packet; a matching login reply sets the logged-in state and
 * notifies connection listeners. receivePacket() handles end, login-reply and ping packets itself.
 * It passes other packets to collectors on the calling thread and to packet listeners on a single
 * daemon thread, then confirms the packets that ask for it. close() resets the state, notifies
 * listeners and, unless isReconnect is false, asks ReconnectMananger to retry.
 */
package cn.com.im.socketclient.im;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import cn.com.im.socketclient.im.config.ClientConfig;
import cn.com.im.socketclient.im.itf.IConnectionListener;
import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketclient.im.itf.IPacketListener;
import cn.com.im.socketlibrary.constance.ErrorUtil;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.EndPacket;
import cn.com.im.socketlibrary.packet.LoginPacket;
import cn.com.im.socketlibrary.packet.LoginReplyPacket;
import cn.com.im.socketlibrary.packet.PingPacket;
import cn.com.im.socketlibrary.util.PacketUtil;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoConnector;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class SocketConnection {
	private static final Logger Log = LoggerFactory.getLogger(SocketConnection.class);

	/**
	 * Gives each instance a distinct number, which is used here in its listener thread name.
	 */
	private static final AtomicInteger connectionCounter = new AtomicInteger(0);
	private ExecutorService listenerExecutor;
	private IoSession session = null;
	private IoConnector connector = null;
	private ConnectFuture connectFuture = null;
	private boolean isLogin = false;
	protected Collection connectionListeners = new CopyOnWriteArrayList();
	private ReconnectMananger reconnectManager = null;
	private ClientConfig config;
	private boolean isConnect = false;
	private boolean isClosing = false;
	private boolean isConnecting = false;
	/**
	 * Cleared while connect() drops an old session, and by disconnect() or a code-2 end packet, so
	 * that the following close() does not start reconnection.
	 */
	private boolean isReconnect = true;
	/**
	 * ID of the last login packet sent; end and login-reply packets act only when they carry this
	 * ID.
	 */
	private String loginPacketID = null;
	private ClientGroupManager groupManager = null;
	private ClientUsersManager userManager = null;

	/**
	 * Maps each IPacketListener to its wrapper, so adding the same listener again replaces its
	 * filter.
	 */
	protected final Map recvListeners = new ConcurrentHashMap();
	protected final Collection collectors = new ConcurrentLinkedQueue();

	protected final int connectionCounterValue;
	private boolean isNetOn = true;// 网络状态

	public SocketConnection(ClientConfig config) {
		connectionCounterValue = connectionCounter.getAndIncrement();
		this.config = config;
		// disconnect() and setNetOn() may come before the first connect() has run initConnect().
		reconnectManager = new ReconnectMananger(this);
	}

	@SuppressWarnings("deprecation")
	public synchronized void connect() {
		// Returns at once while the flag is set; the finally block clears it whatever the outcome,
		// including an exception.
		if (isConnecting) {
			return;
		}
		Log.debug("connect");
		isConnecting = true;
		initConnect();
		try {
			// isReconnect is lowered while the old session is closed, so that close(0) does not
			// start the reconnection thread, and is then restored for the new attempt.
			isReconnect = false;
			if (isConnect) {
				close(0);
			}
			isReconnect = true;

			String host = config.getServerHost();
			int port = config.getServerPort();
			connectFuture = connector.connect(new InetSocketAddress(host, port));
			// Waits up to the configured timeout; on failure close(-1) reports code -1 to
			// listeners and schedules a reconnection.
			connectFuture.awaitUninterruptibly(ClientConfig
					.getConnectTimeout());

			if (connectFuture != null && connectFuture.isConnected()) {
				isConnect = true;
				session = connectFuture.getSession();
				connectFuture = null;
				// The login state is not set here; it waits for a LoginReplyPacket that carries
				// this login ID.
				login();
			} else {
				close(-1);
			}

		} catch (Exception e) {
			isConnect = false;
			e.printStackTrace();
		} finally {
			isConnecting = false;
		}
	}

	private void initConnect() {
		// Everything is built once per connector. disconnect() disposes of the connector and nulls
		// it, so the next connect() builds a fresh one while keeping the existing managers and
		// executor.
		if (connector == null) {
			connector = new NioSocketConnector();
			TextLineCodecFactory codecFactory = getCodecFactory(ClientConfig
					.getCodecMaxLine());
			connector.getFilterChain().addLast("codec",
					new ProtocolCodecFilter(codecFactory));
			connector.setHandler(new ClientIoHandler(this));
			connector.getSessionConfig().setUseReadOperation(true);
			if (reconnectManager == null) {
				reconnectManager = new ReconnectMananger(this);
			}
			if (groupManager == null) {
				groupManager = new ClientGroupManager(this);
			}
			if (userManager == null) {
				userManager = new ClientUsersManager(this);
			}
			if (listenerExecutor == null) {
				// A single thread delivers listener batches in the order they were submitted and,
				// being a daemon, does not keep the JVM alive.
				listenerExecutor = Executors
						.newSingleThreadExecutor(new ThreadFactory() {
							public Thread newThread(Runnable runnable) {
								Thread thread = new Thread(runnable,
										"Packet Listener Processor ("
												+ connectionCounterValue + ")");
								thread.setDaemon(true);
								return thread;
							}
						});
			}
		}
	}

	private TextLineCodecFactory getCodecFactory(int maxLine) {

		TextLineCodecFactory fact = new TextLineCodecFactory(Charset
				.forName("UTF-8"));
		// at least 1 MB per line
		if (maxLine < 1048576) {
			maxLine = 1048576;
		}
		fact.setDecoderMaxLineLength(maxLine);
		fact.setEncoderMaxLineLength(maxLine);
		return fact;
	}

	private void login() {
		LoginPacket loginPacket = new LoginPacket();
		loginPacketID = loginPacket.getID();
		loginPacket.setSendID(config.getUserID());
		loginPacket.setIsUseOnlineManager(config.isUseOnOfflineManager());
		sendPacket(loginPacket);
	}

	/**
	 * 设置网络状态。 true：连网;false:断网
	 * 
	 * @param isOn
	 */
	public synchronized void setNetOn(boolean isOn) {
		Log.debug("setNetOn:" + isOn);
		// Only a change of state acts: coming online forces a reconnection whose first wait is 1
		// second, and going offline stops any retry thread.
		if (this.isNetOn != isOn) {
			this.isNetOn = isOn;
			if (isOn) {
				//设置为联网同时可强制重连
				reconnectManager.startReconnection(true);
			} else {
				reconnectManager.stopReconnection();
			}
		}
	}

	protected boolean isNetOn() {
		return isNetOn;
	}

	public void disconnect() {
		Log.debug("disconnect");
		// Reconnection is disabled first so that close(0) below does not restart it.
		setIsReconnect(false);
		reconnectManager.stopReconnection();
		// sendPacket refuses when not connected, so the end packet is attempted only for a
		// logged-in session, before close(0) tears the session down.
		if (isLogin) {
			//如果登录成功，则发送登录退出包到服务器
			sendPacket(new EndPacket(loginPacketID));
		}
		collectors.clear();
		close(0);
		if (connector != null) {
			connector.dispose();
			connector = null;
		}
	}

	private void setIsReconnect(boolean isReconnect) {
		this.isReconnect = isReconnect;
	}

	protected void close(EndPacket endPack) {
		// Acts only on an end packet that matches the current login ID, or when both IDs are null.
		// Code 2 stops reconnection and forwards the packet to collectors and listeners; every
		// other code closes with code 2 and reconnects.
		if (isSameLoginID(endPack.getLoginPacketID())) {
			boolean isReconnect = true;
			switch (endPack.getCode()) {
			case 2:
				isReconnect = false;
				notifyReceive(endPack);
				break;
			default:
				break;
			}
			setIsReconnect(isReconnect);
			close(2);
		}
	}

	private boolean isSameLoginID(String loginPackID) {
		// Two null IDs match here, whereas isValidateLoginID needs both IDs set and equal.
		return isValidateLoginID(loginPackID)
				|| (this.loginPacketID == null && loginPackID == null);
	}

	private boolean isValidateLoginID(String loginPackID) {
		return (loginPacketID != null && loginPackID != null)
				&& (this.loginPacketID.equals(loginPackID));
	}

	private void loginHandle(LoginReplyPacket replyPack) {
		// Listeners hear connectionCreated for any valid reply, but only result code 0 marks the
		// connection as logged in; notifyConnectionCreated also stops the reconnection thread.
		if (replyPack != null && isValidateLoginID(replyPack.getLoginPacketID())) {
			if (replyPack.getResultCode() == 0) {
				this.isLogin = true;
			}
			notifyConnectionCreated();
		} else {
			Log.debug("无效登陆答复包");
		}
	}

	protected void close(int errorCode) {
		// Makes a nested close, such as close(3) from a failed send during notification, return at
		// once; while the flag is set, sendPacket and receivePacket also do nothing.
		if (isClosing) {
			return;
		}
		Log.debug("close");
		isClosing = true;
		isLogin = false;
		isConnect = false;
		if (connectFuture != null) {
			connectFuture.cancel();
			connectFuture = null;
		}
		if (session != null) {
			session.close(true);
		}
		// isConnect is already false here, so notifyConnectionClose always reaches the listeners;
		// reconnection follows only if isReconnect is still set.
		notifyConnectionClose(errorCode);
		notifyReconnect();
		isClosing = false;
	}

	public boolean sendPacket(BasePacket packet) {
		List packetlist = PacketUtil.getPackets(packet);
		return sendPacket(packetlist);
	}

	public boolean sendPacket(List packets) {
		boolean result = false;
		// Null or empty lists, and a closing or disconnected session, give false without writing
		// anything.
		if (packets != null && packets.size() > 0) {
			if (isClosing || !isConnect) {
				return false;
			}
			Iterator iter = packets.iterator();
			while (iter.hasNext()) {
				BasePacket packet = (BasePacket) iter.next();
				// Every packet except pings is stamped with the configured user ID before the
				// whole batch is written as one string.
				if (!(packet instanceof PingPacket)) {
					packet.setSendID(this.config.getUserID());
				}
			}

			try {
				session.write(PacketUtil.getPacketSendStr(packets));
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
				// A failed write closes the session with code 3, which also schedules reconnection
				// when allowed.
				close(3);
			}
		}

		return result;
	}

	protected void receivePacket(List packets) {
		if (isClosing) {
			return;
		}
		cleanUpCollectors();
		List cnfptl = new ArrayList();
		List noticePtks = new ArrayList();
		
		Iterator it = packets.iterator();
		while (it.hasNext()) {
			BasePacket packet = (BasePacket) it.next();
			if (packet != null) {
				// Pings never reach listeners, but like any other packet they are confirmed when
				// isNeedConfirm() is true; end and login-reply packets are handled inline in batch
				// order.
				if (!(packet instanceof PingPacket)) {
					if (packet instanceof EndPacket) {
						close((EndPacket) packet);
					} else if (packet instanceof LoginReplyPacket) {
						loginHandle((LoginReplyPacket) packet);
					} else {
						noticePtks.add(packet);
					}
				}
				if (packet.isNeedConfirm()) {
					cnfptl.add(packet);
				}
			}
		}
		if (noticePtks.size() > 0) {
			notifyReceive(noticePtks);
		}
		// Confirmations go out after the batch is handed on, as one packet built from all packets
		// that need one. If an end packet closed the session, sendPacket returns false and no
		// confirmation is sent.
		if (cnfptl.size() > 0) {
			sendPacket(PacketUtil.getConfirmPacket(cnfptl));
		}
	}

	private void cleanUpCollectors() {
		List timeouts = new ArrayList();
		Iterator it = this.collectors.iterator();
		while (it.hasNext()) {
			PacketCollector collector = (PacketCollector) it.next();
			Long creatTime = collector.getCreateTime();
			// A collector expires at twice the reply timeout: with a timeout of 5000, a collector
			// created 10001 ms ago is cancelled.
			if (System.currentTimeMillis() - creatTime.longValue() > ClientConfig
					.getPacketReplyTimeout() * 2) {
				timeouts.add(collector);
			}
		}
		Iterator tout = timeouts.iterator();
		while (tout.hasNext()) {
			PacketCollector clert = (PacketCollector) tout.next();
			clert.cancel();
		}
	}

	public boolean isLogin() {
		return isLogin;
	}

	protected boolean isSameConnect(IoSession session) {
		// Compares by identity, so only the current session matches, and null never does.
		if (session == null || this.session != session) {
			return false;
		}
		return true;
	}

	public void addConnectionListener(IConnectionListener connectionListener) {
		if (connectionListener == null) {
			return;
		}

		if (!connectionListeners.contains(connectionListener))
			connectionListeners.add(connectionListener);
	}

	public void removeConnectionListener(IConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}

	protected void notifyConnectionCreated() {
		// Stops any reconnection thread before telling listeners; a listener that throws does not
		// stop the others from being told.
		reconnectManager.stopReconnection();
		Iterator it = connectionListeners.iterator();
		while (it.hasNext()) {
			IConnectionListener connectionListener = (IConnectionListener) it
					.next();
			try {
				connectionListener.connectionCreated();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected synchronized void notifyConnectionClose(int errorCode) {
		// Returns without notifying while isConnect is true; close() clears isConnect first.
		if (isConnect) {
			return;
		}
		Iterator it = connectionListeners.iterator();
		while (it.hasNext()) {
			IConnectionListener connectionListener = (IConnectionListener) it
					.next();
			try {
				connectionListener.connectionClosed(errorCode, ErrorUtil
						.getErrorDesc(errorCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyReconnect() {
		// Non-forced, so a retry thread that is already running is left as it is.
		if (isReconnect) {
			reconnectManager.startReconnection(false);
		}
	}

	public void addPacketListener(IPacketListener packetListener) {
		this.addPacketListener(packetListener, null);
	}

	public void addPacketListener(IPacketListener packetListener,
			IPacketFilter packetFilter) {
		// A null filter means every packet passes.
		if (packetListener == null) {
			throw new NullPointerException("Packet listener is null.");
		}
		PacketListenerWrapper wrapper = new PacketListenerWrapper(this,
				packetListener, packetFilter);
		this.recvListeners.put(packetListener, wrapper);
	}

	public void removePacketListener(IPacketListener packetListener) {
		this.recvListeners.remove(packetListener);
	}

	public void removeReceiveListener(IPacketListener listener) {
		recvListeners.remove(listener);
	}

	public ClientConfig getConfig() {
		return config;
	}

	public ClientGroupManager getGroupManager() {
		return groupManager;
	}

	public ClientUsersManager getUserManager() {
		return userManager;
	}

	private void notifyReceive(final BasePacket packet) {
		List list = new ArrayList();
		list.add(packet);
		notifyReceive(list);
	}

	private void notifyReceive(final List packets) {

		// Collectors receive the batch synchronously on the calling thread. Listeners are notified
		// later on the listener executor, and each listener's exceptions are caught so the rest
		// still run.
		Iterator it = this.collectors.iterator();
		while (it.hasNext()) {
			PacketCollector collector = (PacketCollector) it.next();
			collector.processPacket(packets);
		}

		this.listenerExecutor.submit(new Runnable() {
			public void run() {
				Iterator itWrap = recvListeners.values().iterator();
				while (itWrap.hasNext()) {
					PacketListenerWrapper wrapper = (PacketListenerWrapper) itWrap
							.next();
					try {
						wrapper.notifyListener(packets);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	public PacketCollector createPacketCollector(IPacketFilter packetFilter) {
		PacketCollector collector = new PacketCollector(this, packetFilter);
		// The creation time drives expiry in cleanUpCollectors.
		collector.setCreatTime(System.currentTimeMillis());
		this.collectors.add(collector);
		return collector;
	}

	protected void removePacketCollector(PacketCollector collector) {
		this.collectors.remove(collector);
	}
}
