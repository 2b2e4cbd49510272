/*
 * Status packet with type code 1 that stores a login packet id lgId. The one-argument form uses
 * code -1 and sets its own id back to null.
 */
package cn.com.im.socketlibrary.packet;

public class EndPacket extends BaseStatuPacket {

    private String lgId = null;
    public EndPacket(String id,int code) {
        super(1, code);
        lgId = id;
    }

    public EndPacket(String id){
        this(id,-1);
        this.id = null;
    }

    public String getLoginPacketID(){
        return lgId;
    }
}
