/*
 * Base class for the packet types below. It carries a packet id, sender and receiver ids and
 * names, a send time kept as a string, a confirmation flag, a type code tp and an optional
 * argument map, and converts itself to and from JSON through JsonUtil. Subclasses pick tp by
 * passing a code to a constructor, and some then set id back to null. New ids come from nextID,
 * which joins a class-wide random prefix, a counter and a timestamp. The confirm flag lives in
 * isNC as null or "" and is read through isNeedConfirm and isStoreOffline, which also check for
 * ConfirmPacket.
 */
package cn.com.im.socketlibrary.packet;

import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.json.NoJson;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.im.socketlibrary.util.StringUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BasePacket implements Serializable{

    private static final long serialVersionUID = -2017702924451070129L;

    /**
     * Sentinel id value; getID turns it into null, but setID stores it unchanged.
     */
    public static final String ID_NOT_AVAILABLE = "ID_NOT_AVAILABLE";

    /**
     * Chosen once, when the class is initialised, and shared by every id nextID builds.
     */
    private static String prefix = StringUtils.randomString(5);
    /**
     * Counter appended to each id; only read and incremented inside the synchronized nextID.
     */
    private static long long_id = 0;

    protected String id = null;             //包ID
    protected String sdID = null;           //发送ID
    protected String rsvID = null;          //接收ID
    protected String sdNM = null;           //发送人昵称
    @NoJson
    protected String rsvNM = null;          //接受人昵称
    protected HashMap args = null;          //包所包含的参数
    @NoJson
    protected boolean isOfflinePacket = false;  //是否是离线存储信息

    protected String st = null;                 //发送时间
    private String isNC = null;                 //是否需要确认(这里使用null表示false,""表示true)
    protected int tp;                         //包的类型

    /**
     * Leaves id null and tp 0.
     */
    public BasePacket() {
    }

    /**
     * Gives the packet a fresh id from nextID.
     */
    public BasePacket(int type){
        this.tp = type;
        this.id = nextID();
    }

    /**
     * Uses the caller's id as given, with no call to nextID.
     */
    public BasePacket(int type,String id){
        this.tp = type;
        this.id = id;
    }

    public static BasePacket getBasePacket(String jsonStr){
        // Always asks JsonUtil for BasePacket.class, whatever tp the JSON holds, and casts the
        // result to BasePacket.
        return (BasePacket) JsonUtil.getObject(jsonStr, BasePacket.class);
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }

    public String getID(){
        return ID_NOT_AVAILABLE.equals(id) ? null : id;
    }

    public void setID(String id){
        this.id = id;
    }

    /**
     * Static and synchronized so two callers never read the same long_id. With prefix P, the first
     * call gives P-0- followed by a 15-digit yyMMddHHmmssSSS stamp, the next P-1-, and so on.
     */
    public static synchronized String nextID(){
        return new StringBuilder(prefix).append("-").append(Long.toString(long_id++)).append("-").append(new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date())).toString();
    }

    public int getType() {
        return tp;
    }

    public void setType(int type){
        this.tp = type;
    }

    public String getSendID() {
        return sdID;
    }

    public void setSendID(String sendID) {
        this.sdID = sendID;
    }

    public String getReceiveID() {
        return rsvID;
    }

    public void setReceiveID(String receiveID) {
        this.rsvID = receiveID;
    }

    public String getReceiveName() {
        return rsvNM;
    }

    public void setReceiveName(String receiveName) {
        rsvNM = receiveName;
    }

    public String getSendName() {
        return sdNM;
    }

    public void setSendName(String sendName) {
        sdNM = sendName;
    }

    public long getSendTime() {
        // st is kept as a string; -1L is passed to TypeConvert as the default value.
        return TypeConvert.parseLong(st, -1L);
    }

    public void setSendTime(long sendTime) {
        this.st = TypeConvert.parseString(sendTime, null);
    }

    /**
     * Stores the text as is, with no check that it holds a number.
     */
    public void setSendTime(String sendTime) {
        this.st = sendTime;
    }

    public boolean isNeedConfirm() {
        // A ConfirmPacket reports false here even when its flag is set.
        return !(this instanceof ConfirmPacket) && isNC();
    }

    /**
     * Encodes true as "" and false as null.
     */
    public void setIsNeedConfirm(boolean isNeedConfirm) {
        if (isNeedConfirm) {
            isNC = "";
        } else {
            isNC = null;
        }
    }

    private boolean isNC() {
        return isNC != null;
    }

    /**
     * 需要确认的包和确认包都需要离线存储
     */
    public boolean isStoreOffline() {
        return isNC() || this instanceof ConfirmPacket;
    }

    public boolean isOfflinePacket() {
        return isOfflinePacket;
    }

    public void setIsOfflinePacket(boolean isOfflinePacket) {
        this.isOfflinePacket = isOfflinePacket;
    }

    /**
     * Synchronized on the packet. Returns null both when no map exists yet and when the key is
     * absent.
     */
    public synchronized Object getArg(String key){
        return args == null ? null : args.get(key);
    }

    /**
     * Creates the map on first use.
     */
    public synchronized void putArg(String key,Object value){
        if(args == null){
            args = new HashMap();
        }
        args.put(key, value);
    }

    public void setArgs(HashMap args){
        // Keeps the caller's map itself, not a copy; null is allowed, and getArgs will then create
        // a new map.
        this.args = args;
    }

    /**
     * Never returns null. The map returned is the packet's own, so changes to it show up in getArg
     * and equals.
     */
    public HashMap getArgs(){
        if(args == null){
            args = new HashMap();
        }
        return args;
    }

    public synchronized void removeArg(String key){
        // Does nothing when no map exists yet.
        if(args != null){
            args.remove(key);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        BasePacket that = (BasePacket) obj;
        return !(sdID != null ? !sdID.equals(that.sdID)
                : that.sdID != null)
                && !(id != null ? !id.equals(that.id)
                : that.id != null)
                && !(args != null ? !args.equals(that.args)
                : that.args != null)
                && !(rsvID != null ? !rsvID.equals(that.rsvID)
                : that.rsvID != null);
    }
}
