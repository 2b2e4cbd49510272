/*
 * Takes a batch of incoming IM packets and sorts them in one pass, then applies the results in a
 * fixed order. Confirm packets and subtype 7 read receipts are set aside, and an end packet with
 * code 2 flags a login conflict. Message or reply packets addressed to the current user are
 * checked for duplicates against an in-memory ID set and the packet store. New messages are
 * broadcast and collected for saving and notification. After the loop they are saved, answered
 * with grouped receipts and notified; then confirms, receipts and the conflict broadcast are
 * applied.
 */
package cn.com.pelrara.publicinspect.im.chat;

import android.content.Intent;

import cn.com.pelrara.publicinspect.PelraraMsgBo;
import cn.com.pelrara.publicinspect.IMPacketDao;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MsgNotifier;
import cn.com.pelrara.publicinspect.util.config.UserSession;
import cn.com.im.basetlibrary.util.DateUtil;
import cn.com.im.socketclient.im.itf.IPacketListener;
import cn.com.im.socketlibrary.packet.BasePacket;
import cn.com.im.socketlibrary.packet.ConfirmPacket;
import cn.com.im.socketlibrary.packet.EndPacket;
import cn.com.im.socketlibrary.packet.MsgPacket;
import cn.com.im.socketlibrary.packet.ReplyPacket;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 即时通讯聊天类消息监听器
 */
final class ChatPacketListener implements IPacketListener {
	final IMManager manager;
	/**
	 * Only ever added to, never cleared, so it lives as long as the listener. Checked together
	 * with IMPacketDao.hasPacket, it also catches a repeated ID within one batch, whose first copy
	 * is not saved until after the loop.
	 */
	private Set receivedIds;

	ChatPacketListener(IMManager m) {
		this.manager = m;
		this.receivedIds = new HashSet();
	}

	ChatPacketListener(IMManager m, byte marker) {
		this(m);
	}

	/**
	 * A null list is ignored. Each packet is handled inside its own try, so an exception is logged
	 * with that packet and the loop moves on. Anything already added to the lists is still applied
	 * after the loop.
	 */
	@SuppressWarnings("unchecked")
	public final void processPacket(List paramList) {
		if (paramList == null) {
			return;
		}
		List savePackets = new ArrayList();
		List notifyPackets = new ArrayList();
		List confirmPackets = new ArrayList();
		List receiptPackets = new ArrayList();
		Iterator i = paramList.iterator();
		boolean needExit = false;
		while (i.hasNext()) {
			BasePacket pkt = (BasePacket) i.next();
			try {
				if (((pkt instanceof MsgPacket)) || ((pkt instanceof ConfirmPacket))
						|| ((pkt instanceof ReplyPacket)) || ((pkt instanceof EndPacket))) {
					if ((pkt instanceof ConfirmPacket)) {
						confirmPackets.add((ConfirmPacket) pkt);
					} else if ((pkt instanceof EndPacket)) {
						if (((EndPacket) pkt).getCode() == 2) {
							needExit = true;
						}
					} else {
						// Only packets that have an ID and whose receive ID equals the session
						// user name go further; others are logged as not for this user.
						String pktId = pkt.getID();
						String receiveId = pkt.getReceiveID();
						if ((pktId != null) && (receiveId != null)
								&& (receiveId.equals(UserSession.getUserName()))) {
							// Subtype 17 is dropped and subtype 7 receipts are set aside, both
							// before the duplicate check, so neither is stored or notified.
							if ((pkt instanceof MsgPacket)) {
								// 子类型17的消息不处理
								if (((MsgPacket) pkt).getMsgSubType() == 17) {
									continue;
								}
								// 已读回执直接处理
								else if (((MsgPacket) pkt).getMsgSubType() == 7) {
									receiptPackets.add((MsgPacket) pkt);
									continue;
								}
							}
							if ((!this.receivedIds.contains(pktId)) && (!IMPacketDao.hasPacket(pktId))) {

								// The ID is recorded before any parsing, so a packet whose
								// handling later throws is still treated as received if it arrives
								// again.
								this.receivedIds.add(pktId);
								if ((pkt instanceof ReplyPacket)) {
									((ReplyPacket) pkt).getReplyType();
								} else {
									int msgType = ((MsgPacket) pkt).getMsgSubType();
									PelraraMsgBo emsg = null;
									// The read flag is set to 1 when ChatActivity.isAlive reports
									// true for the sender ID, before saving, so the stored copy
									// carries it.
									if (ChatActivity.isAlive(((MsgPacket) pkt).getSendID())) {
										((MsgPacket) pkt).setReadFlag(1);
									}
									// A missing receive name is filled from UserSession.getUserId
									// before the packet is parsed or saved.
									if (((MsgPacket) pkt).getReceiveName() == null) {
										((MsgPacket) pkt).setReceiveName(UserSession.getUserId());
									}
									// Subtypes 4 and 5 go through parsePelraraMessage. When that
									// returns a message, its send time is formatted from the
									// packet's send time and its receive time from the current
									// clock. Other subtypes use buildChatMessage.
									if ((msgType == 4) || (msgType == 5)) {
										emsg = IMManager.parsePelraraMessage((MsgPacket) pkt);
										if (emsg != null) {
											emsg.setSendTime(DateUtil.format(new Date(
													((MsgPacket) pkt).getSendTime())));
											emsg.setReceiveTime(DateUtil.format(new Date()));
										}
									} else {
										emsg = IMManager.buildChatMessage((MsgPacket) pkt, true);
									}
									// Every new message is broadcast and queued for saving
									// whatever its subtype; only the notification depends on the
									// subtype.
									this.manager.broadcastNewMsgPacket((MsgPacket) pkt);
									savePackets.add((MsgPacket) pkt);
									// Subtype 6 messages are saved but not notified.
									if ((msgType != 6) && (msgType != 6)) {
										notifyPackets.add(emsg);
									}
								}
							} else {
								LogUtil.logDebug("[IMManger]", "消息id = " + pktId + "已经接收过，丢弃");
							}
						} else {
							LogUtil.logVerbose("[IMManger]", "非自己的消息");
						}
					}
				} else
					LogUtil.logDebug("[IMManger]", "非MsgPacket和ConfirmPacket：" + pkt);
			} catch (Exception e) {
				LogUtil.logErrorWithException("[IMManger]", "解析消息异常:" + pkt.toString(), e);
			}
		}

		// Saving comes before sending receipts, and receipts are built only from this batch's
		// saved packets.
		if (savePackets.size() > 0) {
			IMPacketDao.savePackets(savePackets);
			sendReceipts(savePackets);
		}
		if (notifyPackets.size() > 0) {
			MsgNotifier.notifyMessages(this.manager.context, notifyPackets);
		}
		// Confirms are applied one at a time, after the new messages have been saved.
		for (Iterator itConfirm = confirmPackets.iterator(); itConfirm.hasNext();) {
			ConfirmPacket packet = (ConfirmPacket) itConfirm.next();
			IMPacketDao.applyConfirmPacket(this.manager.context, packet);
		}

		// Called even when no receipts came in, with an empty list.
		IMPacketDao.applyReceiptConfirms(this.manager.context, receiptPackets);

		// One code 2 end packet anywhere in the batch leads to a single conflict broadcast, sent
		// after all other work.
		if (needExit) {

			Intent intent = new Intent("cn.com.pelrara.egovamobile.BC_IM_CONFLICT");
			this.manager.context.sendBroadcast(intent);
		}
	}

	/**
	 * Builds at most one receipt per sender. Only one-to-one packets of msg type 1 count, and
	 * subtypes 4, 6, 8 and 17 are skipped. The IDs of one sender's packets are joined by commas
	 * into a single receipt's content: packets a and b from X plus c from Y give a receipt to X
	 * with a,b and one to Y with c. The list is passed to sendPackets even when empty.
	 */
	private void sendReceipts(List<MsgPacket> packets) {
		if ((packets == null) || (packets.size() <= 0)) {
			return;
		}
		List<MsgPacket> receipts = new ArrayList<MsgPacket>();
		for (MsgPacket pkt : packets) {
			if (pkt.getMsgType() != 1 || !pkt.isOne())
				continue;
			switch (pkt.getMsgSubType()) {
			case 4:
			case 6:
			case 8:
			case 17:
				continue;
			default:
				boolean hasReceipt = false;
				MsgPacket receipt = null;
				// Linear search for a receipt already going to this sender, matched on the
				// receipt's receive ID, which is set from the sender ID below.
				for (MsgPacket sentPacket : receipts) {
					if (sentPacket.getReceiveID().equals(pkt.getSendID())) {
						hasReceipt = true;
						receipt = sentPacket;
						break;
					}
				}
				String content = pkt.getID();
				if (hasReceipt) {
					String oldid = receipt.getContent();
					// An empty or null first ID is replaced rather than joined, so the content
					// never starts with a comma; a null later ID is not appended.
					if ((oldid == null) || (oldid.equals("")))
						receipt.setContent(content);
					else if (content != null)
						receipt.setContent(oldid + "," + content);
				} else {
					receipt = new MsgPacket(1, 7);
					receipt.setContent(pkt.getID());
					receipt.setSendID(pkt.getReceiveID());
					receipt.setReceiveID(pkt.getSendID());
					receipts.add(receipt);

				}
			}
		}
		this.manager.sendPackets(receipts);
	}
}
