/*
 * Builds request XML for the message service, sends it through DataAccessFacade and turns each
 * reply into MessageDataBO objects. getMessageList asks for one page of PAGE_SIZE messages for the
 * signed-in user and copies title, body and time from the reply's MessageBO beans.
 * getMessageDetail asks for one message by id and reads the ID, TITLE, CONTENT and SENDTIME fields
 * of the reply rows through parse. A null reply or a nonzero error code is logged and gives null.
 */
package cn.com.pelrara.publicinspect.msg;

import java.util.ArrayList;

import org.w3c.dom.Element;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.MessageDataBO;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.util.config.UserSession;

/**
 * 消息接口: 当前用户的消息分页列表与按编号取一条消息
 */
final class MessageRequests {
	/**
	 * Sent as the record count per page, and used by MessageStepLoadListener both to turn an item
	 * position into a page number and to spot the last page.
	 */
	static final int PAGE_SIZE = 10;

	/** 第page页(从1起)的消息; 出错时返回null */
	static ArrayList getMessageList(int page) {
		String phone = UserSession.getUserName();
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getMessageList'/><params>");
		// A null user name is sent as an empty element instead of failing.
		sb.append("<sCellPhone>").append(XmlUtil.escape(phone == null ? "" : phone)).append("</sCellPhone>");
		sb.append("<iPageNo>").append(page).append("</iPageNo>");
		sb.append("<iPageRecCount>").append(PAGE_SIZE).append("</iPageRecCount>");
		sb.append("<sCache></sCache></params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
		if (result == null || result.getErrorCode() != 0) {
			LogUtil.logError("[MessageRequests]", "获取消息失败:" + result);
			return null;
		}
		// 与个人中心的消息同一格式(MessageBO)
		ArrayList list = new ArrayList();
		java.util.List beans = result.getBoList("MessageBO");
		// A missing bean list gives an empty list, not null, so callers can tell "no more
		// messages" from an error. No message id is copied from the beans.
		for (int i = 0; beans != null && i < beans.size(); i++) {
			cn.com.pelrara.publicinspect.infopersonal.MessageBean bean = (cn.com.pelrara.publicinspect.infopersonal.MessageBean) beans.get(i);
			MessageDataBO bo = new MessageDataBO();
			bo.setTitle(bean.getTitle());
			bo.setContent(bean.getBody());
			bo.setSendTime(bean.getTime());
			list.add(bo);
		}
		return list;
	}

	/** 按编号取一条消息; 出错或没有时返回null */
	static MessageDataBO getMessageDetail(int messageId) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getMessageDetail'/><params>");
		sb.append("<iMessageID>").append(messageId).append("</iMessageID></params></request>");
		// parse logs and returns null for a null reply or a nonzero error code, which becomes a
		// null result here.
		ArrayList list = parse(DataAccessFacade.getInstance().request(sb.toString()));
		// Only the first row is used, and an empty reply also gives null.
		return list == null || list.isEmpty() ? null : (MessageDataBO) list.get(0);
	}

	private static ArrayList parse(CommonResult result) {
		if (result == null || result.getErrorCode() != 0) {
			LogUtil.logError("[MessageRequests]", "获取消息失败:" + result);
			return null;
		}
		ArrayList list = new ArrayList();
		// If a row fails to parse, the rows already read are kept and that partial list is
		// returned, not null.
		try {
			for (Element row : XmlUtil.getRows(result.getResultStr())) {
				MessageDataBO bo = new MessageDataBO();
				// 0 is the fallback when ID is missing or not a number.
				bo.setMessageId(XmlUtil.getInt(row, "ID", 0));
				bo.setTitle(XmlUtil.getString(row, "TITLE"));
				bo.setContent(XmlUtil.getString(row, "CONTENT"));
				bo.setSendTime(XmlUtil.getString(row, "SENDTIME"));
				list.add(bo);
			}
		} catch (Exception e) {
			LogUtil.logError("[MessageRequests]", "解析消息失败:" + e);
		}
		return list;
	}
}
