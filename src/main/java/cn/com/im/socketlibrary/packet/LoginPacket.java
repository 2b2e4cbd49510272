/*
 * Packet with type code 7 that holds a password and the ium flag. Like isNC in BasePacket, ium is
 * "" for true and null for false.
 */
package cn.com.im.socketlibrary.packet;

public class LoginPacket extends BasePacket {

    private String psw = null;
    private String ium = null;          //是否使用离线管理操作信息

    public LoginPacket() {
        super(7);
    }

    public void setPsw(String psw){
        this.psw = psw;
    }

    public String getPsw(){
        return this.psw;
    }

    public boolean isUseOnOfflineManager(){
        return ium != null;
    }

    /**
     * Writes the same ium field that isUseOnOfflineManager reads.
     */
    public void setIsUseOnlineManager(boolean isUseOnOfflineManager){
        if(isUseOnOfflineManager){
            ium = "";
        }else{
            ium = null;
        }
    }
}
