package cn.com.im.socketlibrary.packet;

public class PingPacket extends BasePacket {
    public PingPacket() {
        super(2);
        // Pings carry no ID and ask for no confirmation, so they are not stored offline.
        this.id = null;
        setIsNeedConfirm(false);
    }
}
