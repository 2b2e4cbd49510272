/*
 * Reads and writes chat packets in the local IMPacket table, with every query, update and delete
 * filtered by the current UserSession user. savePackets inserts packets with their send, confirm
 * and retry state. loadUnsentPackets picks up outgoing ones still marked unsent.
 * updatePacketFlags, applyConfirmPacket and applyReceiptConfirms move packets to sent or confirmed
 * once answers arrive. Conversations and the recent-contacts list are read back from the same
 * table, and MsgPacketCursorConverter maps the rows to MsgPacket.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.gegequn.GeGeQunItem;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.socketlibrary.packet.ConfirmPacket;
import cn.com.im.socketlibrary.packet.MsgPacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IMPacketDao
{
    /**
     * Projection for the queries here. MsgPacketCursorConverter reads most of these columns by
     * name, so dropping one breaks conversion.
     */
    public final static String[] columns = { "_id", "ID", "userID", "type", "msgType", "msgSubType", "sendID",
            "receiveID", "sendName", "receiveName", "content", "time", "args", "confirmFlag", "sendFlag",
            "readFlag", "receiveReadFlag", "retry" };

    /**
     * 载入所有的未发送出去的消息包.
     */
    public final static List<MsgPacket> loadUnsentPackets()
    {
        // Selects packets the current user sent that still have sendFlag 0 and fewer than 3
        // retries, ordered oldest first by row id so resends keep their original order.
        return DatabaseHelper.query("IMPacket", IMPacketDao.columns, "userID = ? and sendID= ? and sendFlag = ? and retry < ?", new String[] {
                UserSession.getUserName(), UserSession.getUserName(), "0", "3" }, new MsgPacketCursorConverter(),
                " _id asc ");
    }

    /**
     * 载入一段对话.
     * 
     * @param senderId
     *            当前用户ID
     * @param receiverId
     *            对方的ID.
     */
    public final static List<MsgPacket> loadConversation(String senderId, String receiverId)
    {
        // Gives the first page: the offset of -1 is clamped to 0, so this returns the 10 newest
        // packets of the conversation.
        final int initPageSize = 10;
        return loadConversationPage(senderId, receiverId, -1, initPageSize);
    }

    /**
     * 分页加载聊天记录.
     */
    public final static List<MsgPacket> loadConversationPage(String senderId, String receiverId, int offset, int size)
    {
        // For example, size 20 and offset 40 give "limit 20 offset 40". A negative offset becomes
        // 0, and a size of 0 or less drops the limit so the whole conversation is read.
        String limit = size > 0 ? ("limit " + size + " offset " + (offset < 0 ? 0 : offset)) : null;

        StringBuilder sql = new StringBuilder();
        // Matches both directions of the conversation. The parameters below must keep the
        // placeholder order: sender, receiver, receiver, sender, then the current user.
        sql.append("((sendID=? and receiveID=?");
        sql.append(") or (sendID=? and receiveID=?))");
        sql.append(" and userID=?");
        // Packets with these four subtypes are left out of the history.
        sql.append(" AND msgSubtype <> 4");
        sql.append(" AND msgSubtype <> 17");
        sql.append(" AND msgSubtype <> 7");
        sql.append(" AND msgSubtype <> 8");
        // Newest first, so the limit keeps the most recent rows. The ordering and limit are
        // appended to the selection string passed to DatabaseHelper.query.
        sql.append(" Order By  _id desc ").append(limit != null ? limit : "");

        String[] params = { String.valueOf(senderId), String.valueOf(receiverId), String.valueOf(receiverId),
                String.valueOf(senderId), String.valueOf(UserSession.getUserName()) };
        List<MsgPacket> result = DatabaseHelper.query("IMPacket", IMPacketDao.columns, sql.toString(), params,
                new MsgPacketCursorConverter());
        // Re-sorted ascending by row id so the page reads oldest to newest; for example, ids 30,
        // 29, 28 come back as 28, 29, 30.
        Collections.sort(result, new MsgPacketRowIdComparator());

        return result;
    }

    /* query */
    public final static boolean hasPacket(String packetId)
    {
        String sql = "Select * From IMPacket Where ID = ? AND userID = ? ";
        // True when at least one row with this packet ID exists for the current user.
        return DatabaseHelper.count(sql, new String[] { packetId, UserSession.getUserName() }) > 0;
    }

    /* update */
    public final static boolean updatePacketFlags(MsgPacket msg)
    {
        // Only the three state flags really change, because userID is set to the value the row is
        // already matched on.
        String[] columns = { "userID", "confirmFlag", "sendFlag", "retry" };
        String[] params = { UserSession.getUserName(), msg.getConfirmFlag() + "", msg.getSendFlag() + "",
                msg.getRetry() + "" };
        // Yields true whenever DatabaseHelper.update returns zero or more, including when no row
        // has this ID.
        return DatabaseHelper.update("IMPacket", columns, params, "UserID = ? AND ID=?", new String[] {
                UserSession.getUserName(), msg.getID() }) >= 0;
    }

    public final static void savePackets(List<MsgPacket> packets)
    {
        // Each packet is inserted in its own try block, so a failing packet is logged and the rest
        // are still written. No transaction wraps the loop.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        for (MsgPacket packet : packets)
        {
            try
            {
                if (packet.getMsgType() == 2)
                {
                    // For group packets (msgType 2) the real sender is copied into args, the only
                    // field stored for it. MsgPacketCursorConverter reads SendID and SendName back
                    // out.
                    packet.putArg("SendID", packet.getGroupSendID());
                    packet.putArg("SendName", packet.getGroupSendName());
                }

                if (!packet.isOne())
                {
                    // Packets for which isOne is false are stored with confirmFlag 1, whatever
                    // value they arrived with.
                    packet.setConfirmFlag(1);
                }

                ContentValues cv = new ContentValues();
                cv.put("ID", packet.getID());
                cv.put("userID", UserSession.getUserName());
                cv.put("type", packet.getType());
                cv.put("msgType", packet.getMsgType());
                cv.put("msgSubtype", packet.getMsgSubType());
                cv.put("sendID", packet.getSendID());
                cv.put("sendName", packet.getSendName());
                cv.put("receiveID", packet.getReceiveID());
                cv.put("receiveName", packet.getReceiveName());
                cv.put("content", packet.getContent());
                cv.put("time", packet.getSendTime());
                cv.put("confirmFlag", packet.getConfirmFlag());
                cv.put("sendFlag", packet.getSendFlag());
                cv.put("readFlag", packet.getReadFlag());
                cv.put("receiveReadFlag", packet.getReceiveReadFlag());
                cv.put("retry", packet.getRetry());
                // Without args the column is left out of the insert.
                if (packet.getArgs() != null)
                {
                    String args = CommonUtils.mapToString(packet.getArgs());
                    cv.put("args", args);
                }
                db.insert("IMPacket", null, cv);
            }
            catch (Exception e)
            {
                LogUtil.logErrorWithException("[IMPacketDAO]", "savePacket失败;MsgPacket:" + packet, e);
            }
        }
    }

    /**
     * 删除已确认且已发送的 msgSubtype 为 4 的消息包
     */
    public final static void markSubtype4Confirmed()
    {
        // Deletes rows rather than updating them: subtype 4 packets of the current user that have
        // both confirmFlag 1 and sendFlag 1.
        DatabaseHelper.delete("IMPacket", "userID = ? AND confirmFlag=? AND sendFlag = ? AND msgSubtype=?",
                new String[] { UserSession.getUserName(), String.valueOf(1), String.valueOf(1),
                        String.valueOf(4) });
    }

    /**
     * 处理当前登录用户的确认包.
     * 
     * @param confirmPacket
     *            服务器回复的确认包.
     */
    public final static void applyConfirmPacket(Context context, ConfirmPacket confirmPacket)
    {
        // The server sends comma-separated IDs; for example, "a1,a2" leads to one update per id,
        // each setting sendFlag to 1.
        String sql = confirmPacket.getConfirmIDs();
        if (sql != null)
        {
            String[] columns = { "sendFlag" };
            String[] params = { 1 + "" };
            if (sql != null)
            {
                String[] parts = sql.split(",");
                int update = 0;
                for (String part : parts)
                {
                    // The where clause also matches rows whose ID is null, so those rows are set
                    // to sent and counted on every confirmation.
                    update += DatabaseHelper.update("IMPacket", columns, params,
                            "UserID = ? AND (ID  = ? OR ID IS NULL)",
                            new String[] { UserSession.getUserName(), part });
                }
                // The refresh broadcast goes out only when the summed update count is above zero.
                if (update > 0)
                {// 更新界面
                    LogUtil.logDebug("[IMPacketDAO]", "收到消息uniqueID= " + sql + "服务端的确认");
                    context.sendBroadcast(new Intent("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH"));
                }

            }
        }
    }

    /**
     * 收到接收方的消息确认包
     */
    public final static void applyReceiptConfirms(Context context, List<MsgPacket> receiptPackets)
    {
        // A null or empty list does nothing.
        if (receiptPackets != null && receiptPackets.size() > 0)
        {
            String[] columns = { "sendFlag", "confirmFlag" };
            String[] params = { String.valueOf(1), String.valueOf(1) };

            StringBuilder ids = new StringBuilder();
            int size = receiptPackets.size();
            int updateNum = 0;
            for (int i = 0; i < size; ++i)
            {
                // A receipt's content holds the ID of the acknowledged packet, which gets both
                // sendFlag and confirmFlag set to 1.
                String id = receiptPackets.get(i).getContent();
                // Builds the log text; for example, receipts for a1 and a2 give "a1,a2".
                ids.append(id);
                if (i != size - 1)
                {
                    ids.append(",");
                }

                // 更新状态
                int result = DatabaseHelper.update("IMPacket", columns, params,
                        "UserID = ? AND (ID =? OR ID IS NULL)", new String[] { UserSession.getUserName(), id });
                updateNum += result;
            }

            if (updateNum > 0)
            {// 更新界面
                LogUtil.logDebug("[IMPacketDAO]", "收到消息uniqueID= " + ids.toString() + "接收方的确认");
                context.sendBroadcast(new Intent("cn.com.pelrara.chat.packet.BROADCAST_NEW_CHAT_MSGPACKET_REFRESH"));
            }
        }
    }

    /**
     * 获取当前登录用户的最近联系人
     */
    public static ArrayList<GeGeQunItem> loadRecentContacts()
    {
        ArrayList<GeGeQunItem> contactItems = new ArrayList<GeGeQunItem>();
        ArrayList<String> flags = new ArrayList<String>();

        // Subquery b finds the latest time per sender and receiver pair. Rows of a at one of those
        // times, with the current user on either side, supply each partner's last message.
        String sql = "select distinct a.SENDID,a.sendname,a.receiveID,a.receiveName,a.content "
                + "from impacket a,(select SENDID,receiveID,max(time) as maxtime from impacket group by sendid,receiveID) b "
                + "where (b.sendID = a.sendid or a.sendID = b.receiveID) and a.time = b.maxTIme "
                + "and (a.receiveID =  ? or a.sendID = ?) and userID=?";
        String userName = String.valueOf(UserSession.getUserName());
        Cursor c = null;
        try
        {
            SQLiteDatabase db = DatabaseHelper.getDatabase();
            c = db.rawQuery(sql, new String[] { userName, userName, userName });
            GeGeQunItem item = null;
            String senderId = null;
            String senderName = null;
            String receiverId = null;
            String receiverName = null;
            String content = null;
            while (c.moveToNext())
            {
                senderId = c.getString(0);
                senderName = c.getString(1);
                receiverId = c.getString(2);
                receiverName = c.getString(3);
                content = c.getString(4);
                // Each side of a row becomes a contact only once, because flags holds the ids
                // already added. The current user, compared case-insensitively, is never added.
                // The first row met for a partner therefore supplies its name and remark.
                if (!flags.contains(senderId) && !senderId.equalsIgnoreCase(UserSession.getUserName()))
                {
                    item = new GeGeQunItem();
                    // The item is disabled when Validator.matches2 accepts the id against a
                    // digits-only pattern.
                    item.setEnabled(!Validator.matches2(senderId, "[0-9][0-9]*"));
                    // The partner's id goes in the case status field, the name in the case name
                    // field and the row's content in the remark.
                    item.setCaseStatus(senderId);
                    item.setCaseName(senderName);
                    item.setRemark(content);
                    contactItems.add(item);
                    flags.add(senderId);
                }
                if (!flags.contains(receiverId) && !receiverId.equalsIgnoreCase(UserSession.getUserName()))
                {
                    item = new GeGeQunItem();
                    item.setEnabled(!Validator.matches2(receiverId, "[0-9][0-9]*"));
                    item.setCaseStatus(receiverId);
                    item.setCaseName(receiverName);
                    item.setRemark(content);
                    contactItems.add(item);
                    flags.add(receiverId);
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // An exception inside the loop ends the scan, so the returned list holds whatever was
            // gathered before it. The cursor is closed either way.
            if (c != null)
            {
                c.close();
            }
        }
        return contactItems;
    }
}
