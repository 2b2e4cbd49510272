package cn.com.pelrara.publicinspect.knowledge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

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
		String xml = result.getResultStr();
		if (xml == null || !xml.contains("<row id=")) {
			return list;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<rows>" + xml + "</rows>")));
			NodeList rows = doc.getElementsByTagName("row");
			for (int i = 0; i < rows.getLength(); i++) {
				Element row = (Element) rows.item(i);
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
			LogUtil.logError("[KnowledgeRequests]", "解析知识库数据失败:" + e);
		}
		return list;
	}
}
