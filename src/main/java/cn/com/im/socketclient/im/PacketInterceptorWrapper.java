/*
 * Binds an IPacketInterceptor to the connection and an optional IPacketFilter, and hands the
 * interceptor only the packets the filter accepts. Equality follows the wrapped interceptor, so a
 * lookup can match a wrapper with either another wrapper or the bare interceptor.
 */
package cn.com.im.socketclient.im;

import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketclient.im.itf.IPacketInterceptor;
import cn.com.im.socketlibrary.packet.BasePacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PacketInterceptorWrapper
{
    final SocketConnection connection;

    private IPacketInterceptor packetInterceptor;
    private IPacketFilter packetFilter;

    public PacketInterceptorWrapper(SocketConnection connection, IPacketInterceptor packetInterceptor, IPacketFilter packetFilter)
    {
        this.connection = connection;
        this.packetInterceptor = packetInterceptor;
        this.packetFilter = packetFilter;
    }

    /**
     * A wrapper equals another wrapper holding an equal interceptor, or an IPacketInterceptor that
     * reports itself equal to the wrapped one; null and any other type give false.
     */
    public boolean equals(Object object)
    {
        if (object != null)
        {
            if (object instanceof PacketInterceptorWrapper)
            {
                return ((PacketInterceptorWrapper) object).packetInterceptor.equals(this.packetInterceptor);
            }

            else if (object instanceof IPacketInterceptor)
            {
                return object.equals(this.packetInterceptor);
            }
        }

        return false;
    }

    /**
     * A null filter accepts every packet, and packets keep their batch order. The interceptor is
     * called even when no packet passes, so it can receive an empty list.
     */
    public void notifyListener(List packets)
    {
        List inPackets = new ArrayList();
        for (Iterator iter = packets.iterator(); iter.hasNext();)
        {
            BasePacket packet = (BasePacket)iter.next();
            if (this.packetFilter == null || this.packetFilter.isAccept(packet))
            {
            	inPackets.add(packet);
            }
        }
        this.packetInterceptor.interceptPacket(inPackets);
    }
}
