/*
 * Copies a message into the PelraraMsgHistory table, one row per UniqueID. The constructor copies
 * every field, and save ignores isCombine, so combined messages that share one row in PelraraMsg
 * still get a row each here. The column mapping comes from PelraraMsgBo.toContentValues.
 */
package cn.com.pelrara.publicinspect;

import cn.com.im.basetlibrary.util.DateUtil;

import java.util.Date;

/**
 * 推送消息的历史记录：每条消息一行，保存在表PelraraMsgHistory中
 */
public class PelraraMsgHistoryBo extends PelraraMsgBo {

	private static final long serialVersionUID = 1L;

	/** 复制一条消息作为历史记录 */
	public PelraraMsgHistoryBo(PelraraMsgBo msg) {
		super();
		setUniqueID(msg.getUniqueID());
		setTitle(msg.getTitle());
		setContent(msg.getContent());
		setMsgType(msg.getMsgType());
		setSubMsgType(msg.getSubMsgType());
		setActionType(msg.getActionType());
		setArgs(msg.getArgs());
		setSendTime(msg.getSendTime());
		setReceiveTime(msg.getReceiveTime());
		setSendID(msg.getSendID());
		setSendName(msg.getSendName());
		setReceiveID(msg.getReceiveID());
		setReceiveName(msg.getReceiveName());
		setReadFlag(msg.getReadFlag());
		setIsSaveToHistory(msg.getIsSaveToHistory());
		setIsCombine(msg.getIsCombine());
	}

	@Override
	protected String getTableName() {
		return "PelraraMsgHistory";
	}

	/**
	 * 历史记录不合并：同一UniqueID的行更新，否则插入新行
	 */
	@Override
	public void save() {
		// Same defaulting as in PelraraMsgBo.save. It must run before toContentValues so that the
		// stored row carries the time.
		if (receiveTime == null) {
			receiveTime = DateUtil.format(new Date());
		}
		if (DatabaseHelper.getDatabase().update(getTableName(), toContentValues(), "UniqueID=?",
				new String[] { String.valueOf(getUniqueID()) }) <= 0) {
			DatabaseHelper.getDatabase().insert(getTableName(), null, toContentValues());
		}
	}
}
