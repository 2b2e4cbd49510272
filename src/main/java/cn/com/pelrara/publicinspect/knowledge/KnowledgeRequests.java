/*
 * Builds the XML requests for the knowledge-base service, sends them through the shared
 * DataAccessFacade, and turns the reply rows into KnowledgeType items. Both queries use parse,
 * which returns null when the reply is missing, has a non-zero error code or cannot be read.
 * Callers must therefore tell null, meaning failure, from an empty list, meaning no rows.
 */
package cn.com.pelrara.publicinspect.knowledge;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.XmlUtil;

/**
 * 知识库接口: 类别列表与按类别、标题、内容查询的知识列表
 */
final class KnowledgeRequests {

	/** 获取知识库类别列表; 出错时返回null */
	static List getTypeList() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getKnowledgeTypeList'/><params></params></request>");
		return parse(DataAccessFacade.getInstance().request(sb.toString()));
	}

	/** 按类别(null为全部)、标题与内容关键字获取知识列表; 出错时返回null */
	static List getKnowledgeList(String typeId, String title, String content) {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?>");
		sb.append("<request><product name='11'/><function name='getKnowledgeList'/><params>");
		// A null argument becomes an empty element, and each value is XML-escaped so that keywords
		// typed by the user cannot break the request markup.
		sb.append("<typeID>").append(XmlUtil.escape(typeId == null ? "" : typeId)).append("</typeID>");
		sb.append("<title>").append(XmlUtil.escape(title == null ? "" : title)).append("</title>");
		sb.append("<content>").append(XmlUtil.escape(content == null ? "" : content)).append("</content>");
		sb.append("</params></request>");
		return parse(DataAccessFacade.getInstance().request(sb.toString()));
	}

	private static List parse(CommonResult result) {
		if (result == null || result.getErrorCode() != 0) {
			LogUtil.logError("[KnowledgeRequests]", "获取知识库数据失败:" + result);
			return null;
		}
		List list = new ArrayList();
		try {
			// Every row fills all six fields from TID, TN, TITLE, TIME, AUTHOR and CONTENT,
			// whichever query made it, so one class carries both categories and articles.
			for (Element row : XmlUtil.getRows(result.getResultStr())) {
				KnowledgeType item = new KnowledgeType();
				item.setTypeId(XmlUtil.getString(row, "TID"));
				item.setTypeName(XmlUtil.getString(row, "TN"));
				item.setTitle(XmlUtil.getString(row, "TITLE"));
				item.setTime(XmlUtil.getString(row, "TIME"));
				item.setAuthor(XmlUtil.getString(row, "AUTHOR"));
				item.setContent(XmlUtil.getString(row, "CONTENT"));
				list.add(item);
			}
		} catch (Exception e) {
			// A parse failure throws away the rows already read and returns null instead of a
			// partial list.
			LogUtil.logError("[KnowledgeRequests]", "解析知识库数据失败:" + e);
			return null;
		}
		return list;
	}
}
