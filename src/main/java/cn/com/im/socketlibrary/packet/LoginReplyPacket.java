/*
 * Packet with type code 8 that holds the login packet id lgId and a result code, which stays -1
 * until setResultCode is called. The id that super assigns is set back to null.
 */
package cn.com.im.socketlibrary.packet;

public class LoginReplyPacket extends BasePacket {

    private String lgId = null;
    private int code = -1;
    public LoginReplyPacket(String id) {
        super(8);
        lgId = id;
        this.id = null;
    }

    public String getLoginPacketID(){
        return lgId;
    }

    public void setResultCode(int code){
        this.code = code;
    }

    public int getResultCode(){
        return code;
    }
}
