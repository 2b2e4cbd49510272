/*
 * Binds an IPacketListener to the connection and an optional IPacketFilter, and passes the
 * listener the filtered subset of each received batch.
 */
package cn.com.im.socketclient.im;

import cn.com.im.socketclient.im.itf.IPacketFilter;
import cn.com.im.socketclient.im.itf.IPacketListener;
import cn.com.im.socketlibrary.packet.BasePacket;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PacketListenerWrapper
{
    final SocketConnection connection;

    private IPacketListener packetListener;
    private IPacketFilter packetFilter;

    public PacketListenerWrapper(SocketConnection connection, IPacketListener packetListener, IPacketFilter packetFilter)
    {
        this.connection = connection;
        this.packetListener = packetListener;
        this.packetFilter = packetFilter;
    }

    /**
     * Packets keep their batch order, and a null filter accepts all of them. The listener is
     * skipped when nothing passes, so processPacket is never given an empty list.
     */
    public void notifyListener(List packets)
    {
    	List list = new ArrayList();
    	 for (Iterator iter = packets.iterator(); iter.hasNext();)
         {
             BasePacket packet = (BasePacket)iter.next();
             if (this.packetFilter == null || this.packetFilter.isAccept(packet))
             {
             	list.add(packet);
             }
         }
    	 if(list.size()>0){
    		 this.packetListener.processPacket(list);
    	 }
    }
}
