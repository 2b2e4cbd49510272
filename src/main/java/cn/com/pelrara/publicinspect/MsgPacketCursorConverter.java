/*
 * Builds a MsgPacket from the cursor's current row, reading each column by name so the query's
 * column order does not matter. It reverses the mapping done by savePackets in IMPacketDao.
 */
package cn.com.pelrara.publicinspect;

import android.database.Cursor;

import cn.com.im.basetlibrary.util.TypeConvert;
import cn.com.im.socketlibrary.packet.MsgPacket;

/**
*
* 将数据库游标的当前行转换为 MsgPacket.
*
*/
final class MsgPacketCursorConverter implements CursorConverter {
			@Override
			public final Object convert(Object object)
			{
				// The argument must be a Cursor already positioned on a row; it is neither
				// advanced nor closed here.
				Cursor cursor = (Cursor) object;
				MsgPacket packet = new MsgPacket();
				// Every column named below must be in the query's projection, or the lookup by
				// name fails.
				packet.setRowID(cursor.getInt(cursor.getColumnIndex("_id")));
				packet.setID(cursor.getString(cursor.getColumnIndex("ID")));
				packet.setType(cursor.getInt(cursor.getColumnIndex("type")));
				packet.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
				packet.setMsgSubType(cursor.getInt(cursor.getColumnIndex("msgSubtype")));
				packet.setSendID(cursor.getString(cursor.getColumnIndex("sendID")));
				packet.setReceiveID(cursor.getString(cursor.getColumnIndex("receiveID")));
				packet.setSendName(cursor.getString(cursor.getColumnIndex("sendName")));
				packet.setReceiveName(cursor.getString(cursor.getColumnIndex("receiveName")));
				packet.setSendTime(cursor.getLong(cursor.getColumnIndex("time")));
				packet.setContent(cursor.getString(cursor.getColumnIndex("content")));
				// args is stored as text and turned back into a map, the counterpart of
				// CommonUtils.mapToString in savePackets.
				packet.setArgs(CommonUtils.stringToMap(cursor.getString(cursor.getColumnIndex("args"))));
				packet.setSendFlag(cursor.getInt(cursor.getColumnIndex("sendFlag")));
				packet.setConfirmFlag(cursor.getInt(cursor.getColumnIndex("confirmFlag")));
				packet.setReadFlag(cursor.getInt(cursor.getColumnIndex("readFlag")));
				packet.setReceiveReadFlag(cursor.getInt(cursor.getColumnIndex("receiveReadFlag")));
				packet.setRetry(cursor.getInt(cursor.getColumnIndex("retry")));
				// Group packets get their real sender back from the SendID and SendName args that
				// savePackets wrote.
				if (packet.getMsgType() == 2)
				{
					packet.setGroupSendID(TypeConvert.parseString(packet.getArg("SendID"), null));
					packet.setGroupSendName(TypeConvert.parseString(
							packet.getArg("SendName"), null));
				}
				
				return packet;
			}
		}
