/*
 * Packet with type code 5 that carries a request type rt and subtype rst.
 * ReplyPacket(RequestPacket) reads both back to build the matching reply, together with the
 * request's id and addresses.
 */
package cn.com.im.socketlibrary.packet;

public class RequestPacket extends BasePacket {

    private int rt = -1;        //请求类型
    private int rst = -1;       //请求子类型

    public RequestPacket(int requestType,int requestSubType) {
        super(5);
        this.rt = requestType;
        this.rst = requestSubType;
    }

    public int getRequestType(){
        return rt;
    }

    public void setRequestType(int requestType){
        this.rt = requestType;
    }

    public int getRequestSubType() {
        return rst;
    }

    public void setRequestSubType(int requestSubType){
        this.rst = requestSubType;
    }
}
