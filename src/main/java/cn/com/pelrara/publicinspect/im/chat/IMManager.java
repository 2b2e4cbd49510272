/*
 * Process-wide holder of the IM socket connection, routing packets between the socket, the local
 * packet store and the UI. connect must run first: it stores the Context, builds the
 * SocketConnection with its listeners and opens it on a new thread. Until then getConnection
 * returns null. Incoming packets are persisted through IMPacketDao and announced by broadcast.
 * Outgoing ones have their media uploaded before sending, and their send flags are written back on
 * success. The static helpers convert a MsgPacket into a PelraraMsgBo.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Context;
import android.content.Intent;

import cn.com.pelrara.publicinspect.PelraraMsgBo;
import cn.com.pelrara.publicinspect.IMPacketDao;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MediaUploader;
import cn.com.pelrara.publicinspect.util.config.AppConfig;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.im.socketclient.im.SocketConnection;
import cn.com.im.socketclient.im.config.ClientConfig;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.MsgPacket;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class IMManager
{
    private final String tag = "[IMManger]";
    Context context;
    SocketConnection connection;
    private final int retryLimit = 3;

    public IMManager()
    {
        connection = null;
        context = null;
    }

    /**
     * Skipped while context is null, that is, before connect has run.
     */
    void broadcastNewMsgPacket(MsgPacket msgpacket)
    {
        if(context != null)
        {
            Intent intent = new Intent("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_RECEIVE");
            intent.putExtra("IM_Msg_Packet", msgpacket);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Persists and announces a batch without the per-packet chat conversion that handlePacket
     * adds.
     */
    void saveReceivedPackets(List<MsgPacket> list)
    {
        handleReceivedPackets(list, false);
    }

    private static IMManager instance = null;

    /**
     * Created lazily on the first call and then shared, so the connection and context set by
     * connect are seen by every caller.
     */
    public static IMManager getInstance()
    {
        if(instance == null)
            instance = new IMManager();
        return instance;
    }

    /**
     * Any previous connection is disconnected first. The new one is configured from UserSession
     * and AppConfig and gets both listeners before it connects. It is opened on a fresh thread
     * through ConnectRunnable so the caller is not blocked.
     */
    protected final void connect(Context context1)
    {
        if(connection != null)
            connection.disconnect();
        context=context1;
        ClientConfig clientconfig = new ClientConfig();
        // The user ID here comes from UserSession.getUserName(), the same value
        // parsePelraraMessage compares sender IDs against.
        clientconfig.setUserID(UserSession.getUserName());
        clientconfig.setUserName(UserSession.getUserId());
        clientconfig.setPassword(null);
        clientconfig.setServerPort(AppConfig.getServerPort());
        clientconfig.setServerHost(AppConfig.getServerIp());
        connection = new SocketConnection(clientconfig);
        connection.addPacketListener(new ChatPacketListener(this));
        connection.addConnectionListener(new ManagerConnectionListener(this));
        (new Thread(new ConnectRunnable(this))).start();
    }

    public final SocketConnection getConnection()
    {
        return connection;
    }

    public final void handlePacket(MsgPacket msgpacket)
    {
        List<MsgPacket> arraylist = new ArrayList<MsgPacket>();
        arraylist.add(msgpacket);
        handleReceivedPackets(arraylist, true);
    }


    /**
     * Every packet is saved and a broadcast sent even when flag is false. Only with flag true is
     * each packet whose subtype is neither 4 nor 17 also passed to buildChatMessage with flag
     * false.
     */
    private void handleReceivedPackets(List<MsgPacket> list, boolean flag)
    {
       IMPacketDao.savePackets(list);
        IMPushService.sendMessageBroadcast(context);
        if(flag)
        {
            Iterator<MsgPacket> iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                MsgPacket msgpacket = iterator.next();
                int i = msgpacket.getMsgSubType();
                boolean flag1;
                if(i != 4 && i != 17)
                    flag1 = true;
                else
                    flag1 = false;
                if(flag1)
                    buildChatMessage(msgpacket, false);
            } while(true);
        }
    }

    /**
     * Each packet is checked for media first. Subtype 14 with AddType 0, 1 or 4 uploads its
     * MediaLocalPath as kind 0, subtype 3 uploads it as kind 1, and all others pass. A failed
     * upload drops only that packet from the batch, leaving it unsent with its flags unchanged.
     */
    protected final void sendPackets(List<MsgPacket> list)
    {
        List<BasePacket> arraylist = new ArrayList<BasePacket>();
        MsgPacket msgpacket;
        for(Iterator<MsgPacket> iterator = list.iterator(); iterator.hasNext(); ) {
            msgpacket = iterator.next();
            boolean flag = true;
            String file = TypeConvert.parseString(msgpacket.getArg("MediaLocalPath"), null);
            int send=msgpacket.getMsgSubType();
            switch (send) {
                case 14:
                    switch (TypeConvert.parseInt(msgpacket.getArg("AddType"), -1)) {
                        case 0:
                        case 1:
                        case 4:
                            if(file!=null)
                                flag=uploadMedia(file, 0);
                            else
                            {
                                LogUtil.logWarning(tag,"本地路径为空 ");
                                // A missing local path only logs a warning; the packet is still
                                // sent.
                                flag=true;
                            }
                            break;
                        default:
                            flag=true;
                            break;
                    }
                    break;
                case 3:
                    flag=uploadMedia(file, 1);
                    break;
                default:
                    flag=true;
            }
            if(flag)
                arraylist.add(msgpacket);
        }

        // The whole batch goes out in one call on the connection built by connect.
        boolean flag1 = connection.sendPacket(arraylist);
        // On success, only packets that need no confirmation are marked sent (flag 1) and
        // persisted here; packets that need confirmation keep their flag.
        if(flag1)
        {
            for(Iterator<BasePacket> iterator1 = arraylist.iterator(); iterator1.hasNext();)
            {
                MsgPacket msgpacket1 = (MsgPacket)iterator1.next();
                if(!msgpacket1.isNeedConfirm())
                {
                    msgpacket1.setSendFlag(1);
                    IMPacketDao.updatePacketFlags(msgpacket1);
                }
            }
        }
    }

    /**
     * Reads the JSON in arg "IM_Chat_PelraraMsg" and returns null when it doesn't parse. If another
     * user sent it, the current user becomes the receiver. The read flag comes from the packet.
     */
    public static PelraraMsgBo parsePelraraMessage(MsgPacket msgpacket)
    {
        String msgTime = TypeConvert.parseString(msgpacket.getArg("IM_Chat_PelraraMsg"), null);
        PelraraMsgBo egovamsgbo = PelraraMsgBo.fromJson(msgTime);
        if(egovamsgbo != null)
        {
            String userID = UserSession.getUserName();
            // A null sender leaves the parsed receiver untouched.
            if(egovamsgbo.getSendID() != null && !egovamsgbo.getSendID().equals(userID)) {
                egovamsgbo.setReceiveID(userID);
            }
            egovamsgbo.setReadFlag(msgpacket.getReadFlag());
        }
        return egovamsgbo;
    }

    /**
     * The file name is URL-encoded into the query, e.g. "a b.amr" goes out as mediaName=a+b.amr.
     * The upload counts as successful only when the uploader's error code is 0.
     */
    private static boolean uploadMedia(String s, int i) {
        String name = (new File(s)).getName();
        String name1 = URLEncoder.encode(name);
        String url = (new StringBuilder()).append("reqType=uploadToHttpUrl&cardID=no&mediaName=").append(name1).toString();
        if(MediaUploader.uploadFile(s, i, url).getErrorCode() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The message type is fixed at 3. The packet's msgType becomes the sub type, and its subtype
     * becomes the action type.
     */
    public static PelraraMsgBo buildChatMessage(MsgPacket msgpacket, boolean flag)
    {
        int msgSubType = msgpacket.getMsgSubType();
        PelraraMsgBo egovamsgbo = new PelraraMsgBo();
        egovamsgbo.setMsgType(3);
        egovamsgbo.setSubMsgType(msgpacket.getMsgType());
        egovamsgbo.setActionType(msgSubType);
        egovamsgbo.setArgs(msgpacket.getArgs());
        egovamsgbo.setSendTime(msgpacket.getSendTime());
        egovamsgbo.setReadFlag(msgpacket.getReadFlag());
        String strSendId = msgpacket.getSendID();
        String strSendName = msgpacket.getSendName();
        String strReceiveId = msgpacket.getReceiveID();
        String receiveName = msgpacket.getReceiveName();
        // With flag true the direction is kept and the notification tip is filled; its ticker
        // always reports one message.
        if(flag)
        {
            egovamsgbo.setSendID(strSendId);
            egovamsgbo.setSendName(strSendName);
            egovamsgbo.setReceiveID(strReceiveId);
            egovamsgbo.setReceiveName(receiveName);
            egovamsgbo.setMsgTipTitle(receiveName);
            egovamsgbo.setMsgTipContent(msgpacket.getContent());
            egovamsgbo.setMsgTipTicker((new StringBuilder()).append(strSendName).append("发来").append(1).append("条消息").toString());
        } else
        {
            // With flag false, sender and receiver are swapped, so the title set below from the
            // resulting send name is the packet's receive name.
            egovamsgbo.setSendID(strReceiveId);
            egovamsgbo.setSendName(receiveName);
            egovamsgbo.setReceiveID(strSendId);
            egovamsgbo.setReceiveName(strSendName);
        }
        egovamsgbo.setContent(msgpacket.getContent());
        egovamsgbo.setTitle(egovamsgbo.getSendName());
        return egovamsgbo;
    }
}
