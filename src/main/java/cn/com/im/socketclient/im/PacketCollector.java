package cn.com.im.socketclient.im;

import cn.com.im.socketclient.im.config.ClientConfig;
import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketlibrary.packet.BasePacket;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Collects the received packets that its filter accepts, so a caller can wait for a reply.
 * SocketConnection creates it, feeds it in processPacket and cancels it once it times out.
 */
public class PacketCollector {

	private SocketConnection connection;
	private IPacketFilter packetFilter;
	private ArrayBlockingQueue resultQueue;
	private Long createTime;
	private boolean cancelled = false;

	protected PacketCollector(SocketConnection connection, IPacketFilter packetFilter) {
		this.connection = connection;
		this.packetFilter = packetFilter;
		this.resultQueue = new ArrayBlockingQueue(ClientConfig.getPacketCollectorSize());
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreatTime(long createTime) {
		this.createTime = Long.valueOf(createTime);
	}

	/**
	 * 取消收集, 从连接中移除
	 */
	public void cancel() {
		if (!cancelled) {
			cancelled = true;
			connection.removePacketCollector(this);
		}
	}

	/**
	 * 等待一个被接受的包
	 * @param timeout 毫秒
	 * @return 超时或被中断时返回null. The collector stays registered until cancel() or the
	 *         connection's timeout clean-up removes it.
	 */
	public BasePacket nextResult(long timeout) {
		try {
			return (BasePacket) resultQueue.poll(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			return null;
		}
	}

	protected void processPacket(List packets) {
		if (packets == null || cancelled) {
			return;
		}
		for (Iterator it = packets.iterator(); it.hasNext();) {
			BasePacket packet = (BasePacket) it.next();
			if (packetFilter == null || packetFilter.isAccept(packet)) {
				// When full, the oldest packet makes room for the new one.
				while (!resultQueue.offer(packet)) {
					resultQueue.poll();
				}
			}
		}
	}
}
