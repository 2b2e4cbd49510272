/*
 * Builds the getNoticeList XML request, sends it through DataAccessFacade, and maps the TITLE,
 * TIME, AUTHOR and CONTENT of each returned row into a Notice.
 */
package cn.com.pelrara.publicinspect.notice;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.XmlUtil;

/**
 * 公告公示接口
 */
final class NoticeRequests {

	/** 第pageNo页(从0起)的公告; pageSize为0时取全部; 出错时返回null */
	static List getNoticeList(int pageNo, int pageSize) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getNoticeList'/><params>");
		// Example: page 0 with size 10 gives <pageNo>0</pageNo><pageSize>10</pageSize> inside
		// params.
		sb.append("<pageNo>").append(pageNo).append("</pageNo>");
		sb.append("<pageSize>").append(pageSize).append("</pageSize>");
		sb.append("</params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(sb.toString());
		// A missing reply or a nonzero error code is logged and returned as null, which
		// LoadNoticesTask shows as a failure toast.
		if (result == null || result.getErrorCode() != 0) {
			LogUtil.logError("[NoticeRequests]", "获取公告失败:" + result);
			return null;
		}
		List list = new ArrayList();
		try {
			for (Element row : XmlUtil.getRows(result.getResultStr())) {
				Notice notice = new Notice();
				notice.setTitle(XmlUtil.getString(row, "TITLE"));
				notice.setTime(XmlUtil.getString(row, "TIME"));
				notice.setAuthor(XmlUtil.getString(row, "AUTHOR"));
				notice.setContent(XmlUtil.getString(row, "CONTENT"));
				list.add(notice);
			}
		} catch (Exception e) {
			// A parse error drops any notices already built, so callers get either the whole page
			// or null.
			LogUtil.logError("[NoticeRequests]", "解析公告失败:" + e);
			return null;
		}
		return list;
	}
}
