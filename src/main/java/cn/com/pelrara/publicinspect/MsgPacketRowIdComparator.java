package cn.com.pelrara.publicinspect;

import cn.com.im.socketlibrary.packet.MsgPacket;

import java.util.Comparator;

final class MsgPacketRowIdComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		// Orders by ascending row id. Equal ids compare as 0.
		return ((MsgPacket)a).getRowID() < ((MsgPacket)b).getRowID() ? -1
				: (((MsgPacket)a).getRowID() > ((MsgPacket)b).getRowID() ? 1 : 0);
	}
}
