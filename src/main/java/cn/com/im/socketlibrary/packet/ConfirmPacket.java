/*
 * Packet of type code 3 that carries the confirmed ids as one string cd. isNeedConfirm is always
 * false for it.
 */
package cn.com.im.socketlibrary.packet;

public class ConfirmPacket extends BasePacket {

    private String cd = null;
    public ConfirmPacket(String cd) {
        super(3);
        this.cd = cd;
    }

    public String getConfirmIDs(){
        return cd;
    }

    public void setConfirmIDs(String ids){
        this.cd = ids;
    }
}
