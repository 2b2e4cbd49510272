/*
 * Callback contract that hands a batch of packets to a listener.
 */
package cn.com.im.socketclient.im.itf;

import java.util.List;

public interface IPacketListener {
	/**
	 * 处理包
	 * @param packets
	 */
	void processPacket(List packets);
}
