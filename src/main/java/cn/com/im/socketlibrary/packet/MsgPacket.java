/*
 * Chat message packet with type code 4. It carries content, a message type mt and subtype sbMt,
 * and a group-send id and name. Each constructor ends in MsgPacket(int,int), which turns on the
 * confirm flag, so a new message asks for confirmation and isStoreOffline is true for it. The
 * fields marked @NoJson hold send, confirm and read states, a retry count, a row id, and topic,
 * relate and stage values.
 */
package cn.com.im.socketlibrary.packet;

import cn.com.im.basetlibrary.json.NoJson;

import java.io.Serializable;

public class MsgPacket extends BasePacket implements Serializable {

    private static final long serialVersionUID = -8528644745973660490L;

    private String ct = null;           //信息内容
    private String gsID = null;         //群发人id
    private String gsNM = null;         //群发人昵称

    /**
     * Defaults to 1; the value 2 changes the results of isOne, getSendIDReal and getSendNameReal.
     */
    private int mt = 1;//消息类型
    private int sbMt = 0;//消息子类型

    @NoJson
    private int sendFlag = 0;           //发送状态
    @NoJson
    private int confirmFlag = 0;        //信息确认状态
    @NoJson
    private int readFlag = 0;              //已读请求状态
    @NoJson
    private int receiveReadFlag = 0;              //收到的已读请求状态
    @NoJson
    private int retry = 0;              //重发次数
    @NoJson
    private int rowID = -1;             //行ID, -1表示没有设置
    @NoJson
    private boolean isShowSendTime = true;                       //是否显示发送时间
    @NoJson
    private String topicID = null;
    @NoJson
    private String relateID = null;
    @NoJson
    private String stageID = null;
    @NoJson
    private String stageName = null;

    public MsgPacket(int mt,int sbMt){
        super(4);                  //设置了类型信息

        this.mt = mt;
        this.sbMt = sbMt;

        // Every constructor passes through here, so the confirm flag is on until a caller clears
        // it.
        setIsNeedConfirm(true);
    }

    /**
     * Goes through this(1) and then this(1,-1), so sbMt ends as -1, not the field default 0.
     */
    public MsgPacket(){
        this(1);
    }

    /**
     * Sets sbMt to -1.
     */
    public MsgPacket(int msgType){
        this(msgType,-1);
    }

    /**
     * 是否是发给单个人的消息(非群消息且接收ID不超过一个)
     */
    public boolean isOne() {
        // False for mt 2 or a null rsvID. Otherwise the count of comma-separated parts decides:
        // "a" gives 1 part and true, "a,b" gives 2 and false. "a," also gives true, because split
        // drops trailing empty parts.
        return mt != 2 && (rsvID != null && rsvID.split(",").length <= 1);
    }

    public void setContent(String content){
        this.ct = content;
    }

    public String getContent(){
        return this.ct;
    }

    public void setMsgType(int type){
        this.mt = type;
    }

    public int getMsgType(){
        return mt;
    }

    public void setMsgSubType(int subType){
        this.sbMt = subType;
    }

    public int getMsgSubType(){
        return sbMt;
    }

    public void setGroupSendID(String id){
        this.gsID = id;
    }

    public String getGroupSendID(){
        return gsID;
    }

    public void setGroupSendName(String name){
        this.gsNM = name;
    }

    public String getGroupSendName(){
        return gsNM;
    }

    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    public int getSendFlag() {
        return sendFlag;
    }

    public void setConfirmFlag(int confirmFlag) {
        this.confirmFlag = confirmFlag;
    }

    public int getConfirmFlag() {
        return confirmFlag;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReceiveReadFlag(int receiveReadFlag) {
        this.receiveReadFlag = receiveReadFlag;
    }

    public int getReceiveReadFlag() {
        return receiveReadFlag;
    }

    public void setRowID(int rowID) {
        this.rowID = rowID;
    }

    public int getRowID() {
        return rowID;
    }

    public boolean isShowSendTime() {
        return isShowSendTime;
    }

    public void setIsShowSendTime(boolean isShowSendTime) {
        this.isShowSendTime = isShowSendTime;
    }

    public String getSendIDReal() {
        // For mt 2 this returns gsID even when it is null and sdID is set; any other mt returns
        // sdID.
        return mt == 2 ? gsID
                : sdID;
    }

    public String getSendNameReal() {
        // Chooses between gsNM and sdNM by the same mt 2 test as getSendIDReal.
        return mt == 2 ? gsNM
                : sdNM;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getRelateID() {
        return relateID;
    }

    public void setRelateID(String relateID) {
        this.relateID = relateID;
    }

    public String getStageID() {
        return stageID;
    }

    public void setStageID(String stageID) {
        this.stageID = stageID;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }
}
