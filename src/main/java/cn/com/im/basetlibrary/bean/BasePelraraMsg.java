/*
 * Holds one message or command with its sender, receiver, send time, notification texts and
 * free-form arguments, and turns it to and from JSON through JsonUtil. Each new instance gets an
 * id built from the current time and a random suffix. Gson writes field names as keys, so the
 * short field names are the JSON keys. The history flag is kept as null or an empty string and is
 * read back as 0 or 1.
 */
package cn.com.im.basetlibrary.bean;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.util.TypeConvert;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

@SuppressWarnings({ "rawtypes", "unused" })
public class BasePelraraMsg implements Serializable{
    private static final long serialVersionUID=-1682429306616594850L;
	
	protected String id;
	protected String t;
	protected String c;
	protected int stp;
	// tp, n_2 and isc start at 1 and rf at 0, so getMsgType, getNum and getIsCombine return 1 on a
	// fresh object until set.
	protected int tp=1;
	protected int at;//消息、Command类型

	// Raw map, created lazily by putArg; it stays null until the first put or a setArgs call.
	protected HashMap args;//消息、Command的参数
	
	protected int n_2=1;
	protected String ish;//不为null该消息会保存到历史记录表
	protected String st;
	protected String sd;
	protected String sn;
	protected String rd;
	protected String rn;
	protected int rf=0;
	protected int isc=1;
	protected int mo;
	
	protected String iui;//消息发送者头像
	protected String icd;//消息发送者头像图标ID
	
	protected String mtt;//通知标题
	protected String mtc;//通知内容
	protected String mtk;//通知概要 在(TicketBar)上的通知提醒信息
    protected String pkn;//对应android的包名
    
    public BasePelraraMsg(){
    	// Twelve timestamp digits followed by a zero-padded random number from 0 to 9999, e.g. a
    	// draw of 42 gives the suffix 0042; two messages made in the same second differ only in
    	// that suffix.
    	id=new SimpleDateFormat("yyMMddHHmmss").format(new Date())+String.format("%04d", new Random().nextInt(10000));
    }
    
    public BasePelraraMsg(String title,String content){
    	// Runs the no-arg constructor first so the generated id is set before title and content.
    	this();
    	this.t=title;
    	this.c=content;
    }
    public static BasePelraraMsg getBasePelraraMsg(String jsonStr){
		// Returns null when the JSON cannot be parsed, since JsonUtil catches the error; Gson uses
		// the no-arg constructor, so a fresh id is generated and then replaced if the JSON has an
		// id key.
		return  (BasePelraraMsg)JsonUtil.getObject(jsonStr, BasePelraraMsg.class);
	}
	public void setUniqueID(String mid) {
		this.id = mid;
	}
	public String getUniqueID() {
		return id;
	}
	public void setTitle(String title) {
		this.t = title;
	}
	public String getTitle() {
		return this.t;
	}
	public void setContent(String content) {
		this.c = content;
	}
	public String getContent() {
		return this.c;
	}
	public void setSubMsgType(int subMsgType) {
		this.stp = subMsgType;
	}
	public int getSubMsgType() {
		return this.stp;
	}
	public void setMsgType(int msgType) {
		this.tp = msgType;
	}
	public int getMsgType() {
		return this.tp;
	}
	public void setActionType(int actionType) {
		this.at = actionType;
	}
	public int getActionType() {
		return this.at;
	}
	public void setArgs(HashMap args){
		this.args=args; 
	}
	public HashMap getArgs(){
		return this.args;
	}
	public void putArg(String key,Object val){
		// Creates the map on first use so callers need not call setArgs; a later setArgs replaces
		// it wholesale.
		if(args==null)args=new HashMap();
	    this.args.put(key, val);
	}
	public Object getArg(String key){
		// With no map yet, every key reads as null instead of throwing.
		return args==null?null:this.args.get(key);
	}
	public void setIconID(int iconID) {
		// Stored as text, so getIconID parses it back, passing -1 as the default to
		// TypeConvert.parseInt.
		this.icd = iconID+"";
	}
	public int getIconID() {
		return TypeConvert.parseInt(icd, -1);
	}
	public void setIconUri(String uriIcon) {
		this.iui = uriIcon;
	}
	public String getIconUri() {
		return this.iui;
	}
	public void setNum(int num) {
		this.n_2 = num;
	}
	public int getNum() {
		return n_2;
	}
	public void setSendTime(String sendTime) {
		this.st = sendTime;
	}
	public void setSendTime(java.util.Date sendTime) {
		this.st = TypeConvert.DateToString(sendTime);
	}
	public void setSendTime(long sendTime) {
		this.st = TypeConvert.DateToString(Long.valueOf(sendTime));
	}
	public String getSendTime() {
		return this.st;
	}
	public void setSendID(String senderID) {
		this.sd = senderID;
	}
	public String getSendID() {
		return this.sd;
	}
	public void setSendName(String name) {
		this.sn = name;
	}
	public String getSendName() {
		return sn;
	}
	public void setReceiveID(String receiverID) {
		this.rd = receiverID;
	}
	public String getReceiveID() {
		return this.rd;
	}
	public void setReceiveName(String receiverName) {
		this.rn = receiverName;
	}
	public String getReceiveName() {
		return this.rn;
	}
	public void setReadFlag(int readFlag) {
		this.rf = readFlag;
	}
	public int getReadFlag() {
		return this.rf;
	}
	public void setIsCombine(int isCommonMsg) {
		this.isc = isCommonMsg;
	}
	public int getIsCombine() {
		return this.isc;
	}
	public void setMsgOrder(int msgOrder) {
		this.mo = msgOrder;
	}
	public int getMsgOrder() {
		return mo;
	}
	public void setMsgTipTitle(String tipTitle) {
		this.mtt = tipTitle;
	}
	public String getMsgTipTitle() {
		return this.mtt;
	}
	public void setMsgTipContent(String tipContent) {
		this.mtc = tipContent;
	}
	public String getMsgTipContent() {
		return this.mtc;
	}
	public void setMsgTipTicker(String tipTicker) {
		this.mtk = tipTicker;
	}
	public String getMsgTipTicker() {
		return mtk;
	}
	public void setIsSaveToHistory(int isSaveToHistory) {
		// Only 1 turns the flag on; any other number, such as 0 or 2, sets it to null, so
		// getIsSaveToHistory then returns 0.
		this.ish =isSaveToHistory==1?"":null;
	}
	
	public void setIsSaveToHistory(boolean isSaveToHistory) {
		this.ish =isSaveToHistory?"":null;
	}
	public int getIsSaveToHistory(){
		// Any non-null value, including the empty string the setters store, counts as 1.
		return this.ish==null?0:1;
	}
	public void setPkgName(String pkgName){
		this.pkn=pkgName;
	}
	public String getPkgName(){
		return this.pkn;
	}
	@Override
	public String toString() {
		// Returns the JSON form from JsonUtil, or null if serializing fails.
		return JsonUtil.toJson(this);
	}

}
