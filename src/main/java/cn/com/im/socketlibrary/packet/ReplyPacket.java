/*
 * Status packet with type code 6 that answers a request. It holds a reply type rt, a subtype rst,
 * a request id rqID and an operator id ouID, and every constructor ends in the four-argument form,
 * which turns on the confirm flag.
 */
package cn.com.im.socketlibrary.packet;

public class ReplyPacket extends BaseStatuPacket {

    private static final long serialVersionUID = 3566696600407728986L;

    private int rt = -1;        //回复类型
    private int rst = -1;       //回复子类型
    private String rqID = null; //请求ID
    private String ouID = null; //操作人ID

    public ReplyPacket(int replyType,int replySubType,String requestID,int code){
        super(6,code);

        this.rt = replyType;
        this.rst = replySubType;
        this.rqID = requestID;

        // Turns on the confirm flag after super, so it stays on for every reply built here.
        setIsNeedConfirm(true);
    }

    /**
     * Leaves rqID null and the code 0.
     */
    public ReplyPacket(int replyType,int replySubType){
        this(replyType, replySubType, null);
    }

    /**
     * Builds a reply to the request with code 0.
     */
    public ReplyPacket(RequestPacket pkt){
        this(pkt,0);
    }

    public ReplyPacket(RequestPacket pkt,int code){
        // Copies type, subtype and id from the request; a request id of ID_NOT_AVAILABLE becomes a
        // null rqID through getID.
        this(pkt.getRequestType(), pkt.getRequestSubType(), pkt.getID(), code);
        // Swaps the addresses, so the request's sender becomes the receiver and the request's
        // receiver becomes the sender.
        this.rsvID = pkt.getSendID();
        this.sdID = pkt.getReceiveID();
    }

    public ReplyPacket(int replyType,int replySubType,String requestID){
        this(replyType, replySubType, requestID, 0);
    }

    public void setReplyType(int replyType){
        this.rt = replyType;
    }

    public int getReplyType(){
        return this.rt;
    }

    public int getReplySubType(){
        return this.rst;
    }

    public void setReplySubType(int replySubType){
        this.rst = replySubType;
    }

    public String getRequestID(){
        return rqID;
    }

    public void setRequestID(String requestID){
        this.rqID = requestID;
    }

    public String getOperateUserID(){
        return ouID;
    }

    public void setOperateUserID(String userID){
        this.ouID = userID;
    }
}
