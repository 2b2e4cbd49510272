/*
 * Stores push notifications in the PelraraMsg SQLite table and reads them back. Messages arrive as
 * JSON through fromJson, are written by save via toContentValues, and come back through
 * loadUnread, which maps each row with fromCursor. save and markRead choose rows the same way: a
 * combined message (isCombine 1 with both party IDs set) is matched by MsgType, SendID and
 * ReceiveID, any other by UniqueID. A subclass sends the same logic to another table by overriding
 * getTableName.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.im.basetlibrary.bean.BasePelraraMsg;
import cn.com.im.basetlibrary.json.JsonUtil;
import cn.com.im.basetlibrary.util.DateUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 推送消息（专家消息、聊天消息的通知）：保存在表PelraraMsg中
 */
public class PelraraMsgBo extends BasePelraraMsg {

	private static final long serialVersionUID = 1L;

	/**
	 * Order matters: fromCursor reads each value by its index in this array, so index 6 must stay
	 * Args and index 14 IsSaveToHistory. A column added or moved here needs the same change there.
	 */
	static final String[] COLUMNS = { "UniqueID", "Title", "Content", "MsgType", "SubMsgType",
			"ActionType", "Args", "SendTime", "ReceiveTime", "SendID", "SendName", "ReceiveID",
			"ReceiveName", "ReadFlag", "IsSaveToHistory" };

	/** 接收时间 */
	protected String receiveTime;

	public PelraraMsgBo() {
		super();
	}

	/**
	 * 由JSON解析消息，解析失败或json为null时返回null
	 */
	public static PelraraMsgBo fromJson(String json) {
		if (json == null) {
			return null;
		}
		return (PelraraMsgBo) JsonUtil.getObject(json, PelraraMsgBo.class);
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	/** 保存到的表 */
	protected String getTableName() {
		return "PelraraMsg";
	}

	/**
	 * 保存消息：合并消息（isCombine为1）按消息类型和收发双方更新已有的一行，其它按UniqueID更新；
	 * 没有可更新的行时插入新行
	 */
	public void save() {
		// A message saved without a receive time gets the current time, formatted by DateUtil, and
		// keeps it on the object for later saves.
		if (receiveTime == null) {
			receiveTime = DateUtil.format(new Date());
		}
		ContentValues cv = toContentValues();
		int updated;
		// Example: a second combined message of type 3 from A to B overwrites every column of the
		// row the first one left, UniqueID and ReadFlag included, so the table keeps one row per
		// type and pair. If either ID is null, the message is matched by UniqueID instead.
		if (getIsCombine() == 1 && getSendID() != null && getReceiveID() != null) {
			updated = DatabaseHelper.getDatabase().update(getTableName(), cv,
					"MsgType=? and SendID=? and ReceiveID=?",
					new String[] { String.valueOf(getMsgType()), getSendID(), getReceiveID() });
		} else {
			updated = DatabaseHelper.getDatabase().update(getTableName(), cv, "UniqueID=?",
					new String[] { String.valueOf(getUniqueID()) });
		}
		// update returns the number of rows it changed; 0 means no row matched, so the message is
		// new and is inserted.
		if (updated <= 0) {
			DatabaseHelper.getDatabase().insert(getTableName(), null, cv);
		}
	}

	final ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("UniqueID", getUniqueID());
		cv.put("Title", getTitle());
		cv.put("Content", getContent());
		cv.put("MsgType", getMsgType());
		cv.put("SubMsgType", getSubMsgType());
		cv.put("ActionType", getActionType());
		// Args is stored as JSON text and parsed back into a HashMap by fromCursor; null Args
		// stays a NULL column.
		cv.put("Args", getArgs() == null ? null : JsonUtil.toJson(getArgs()));
		cv.put("SendTime", getSendTime());
		cv.put("ReceiveTime", receiveTime);
		cv.put("SendID", getSendID());
		cv.put("SendName", getSendName());
		cv.put("ReceiveID", getReceiveID());
		cv.put("ReceiveName", getReceiveName());
		cv.put("ReadFlag", getReadFlag());
		// isCombine has no column, so it is neither stored nor read back by fromCursor.
		cv.put("IsSaveToHistory", getIsSaveToHistory());
		return cv;
	}

	/** 从指向COLUMNS各列的Cursor读出消息 */
	static PelraraMsgBo fromCursor(Cursor c) {
		PelraraMsgBo bo = new PelraraMsgBo();
		bo.setUniqueID(c.getString(0));
		bo.setTitle(c.getString(1));
		bo.setContent(c.getString(2));
		bo.setMsgType(c.getInt(3));
		bo.setSubMsgType(c.getInt(4));
		bo.setActionType(c.getInt(5));
		String args = c.getString(6);
		if (args != null) {
			bo.setArgs((HashMap) JsonUtil.getObject(args, HashMap.class));
		}
		bo.setSendTime(c.getString(7));
		bo.setReceiveTime(c.getString(8));
		bo.setSendID(c.getString(9));
		bo.setSendName(c.getString(10));
		bo.setReceiveID(c.getString(11));
		bo.setReceiveName(c.getString(12));
		bo.setReadFlag(c.getInt(13));
		bo.setIsSaveToHistory(c.getInt(14));
		return bo;
	}

	/**
	 * 当前用户的未读消息，最新接收的在前
	 */
	public static List<PelraraMsgBo> loadUnread() {
		// A null user name becomes the text "null" through String.valueOf. The _id tie-break puts
		// the later insert first when two rows share a ReceiveTime.
		return DatabaseHelper.query("PelraraMsg", COLUMNS, "ReadFlag=0 and ReceiveID=?",
				new String[] { String.valueOf(UserSession.getUserName()) }, new CursorConverter() {
					public Object convert(Object target) {
						return fromCursor((Cursor) target);
					}
				}, "ReceiveTime desc, _id desc");
	}

	/**
	 * 标记为已读：本条消息在表中的行，以及同一对象的内存值
	 */
	public void markRead() {
		// The flag is set on this object first, so the object reads as read even if the update
		// matches no row.
		setReadFlag(1);
		if (getIsCombine() == 1 && getSendID() != null && getReceiveID() != null) {
			// Besides the row with this UniqueID, every row of the same type and sender–receiver
			// pair is marked, matching the way save merges combined messages.
			DatabaseHelper.update(getTableName(), new String[] { "ReadFlag" }, new String[] { "1" },
					"(UniqueID=? or (MsgType=? and SendID=? and ReceiveID=?))",
					new String[] { String.valueOf(getUniqueID()), String.valueOf(getMsgType()), getSendID(), getReceiveID() });
		} else {
			DatabaseHelper.update(getTableName(), new String[] { "ReadFlag" }, new String[] { "1" },
					"UniqueID=?", new String[] { String.valueOf(getUniqueID()) });
		}
	}
}
