/*
 * Turns an XML fragment of online law data into a list of either LawRule type nodes or LawItem
 * entries, with the kind chosen once from the bo name given to the constructor. The fragment is
 * wrapped in a root element, and every matching element at any depth is mapped field by field. For
 * type lists, a second pass then sets each rule's expanded flag from its level and from whether
 * any other rule points to it.
 */
package cn.com.pelrara.publicinspect.law;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.XmlUtil;

/**
 * 解析在线法规数据: lawDicTypeListData (lawDicType元素, 列同本地表LawDicType) 为LawRule列表,
 * lawDicItemListData (lawDicItem元素: 条、款、项的编号与内容) 为LawItem列表
 */
public final class LawDataParser implements DataParser {
	private final boolean types;

	public LawDataParser(String boName) {
		// Any other bo name, including null, selects the lawDicItem branch.
		this.types = "lawDicTypeListData".equals(boName);
	}

	public List parse(String data) {
		List list = new ArrayList();
		try {
			// The <root> wrapper lets data hold several top-level elements. Apart from that, data
			// must be well-formed XML.
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
			NodeList nodes = root.getElementsByTagName(types ? "lawDicType" : "lawDicItem");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				if (types) {
					list.add(new LawRule(XmlUtil.getString(e, "LawTypeID"), XmlUtil.getString(e, "SeniorID"),
							XmlUtil.getString(e, "LawTypeName"), XmlUtil.getString(e, "LawTypeCode"), true,
							NumberParser.parseInt(XmlUtil.getString(e, "LawLevelID"), 0)));
				} else {
					LawItem item = new LawItem();
					// Numeric fields go through NumberParser.parseInt with 0 as the default
					// argument.
					item.setLawItemId(NumberParser.parseInt(XmlUtil.getString(e, "LawItemID"), 0));
					item.setLawTypeId(NumberParser.parseInt(XmlUtil.getString(e, "LawTypeID"), 0));
					// The article code and text, the clause code and text, and the item code and
					// text are stored in title, url, fileName, version, updateTime and remark, in
					// that order.
					item.setTitle(XmlUtil.getString(e, "ArticleCode"));
					item.setUrl(XmlUtil.getString(e, "Article"));
					item.setFileName(XmlUtil.getString(e, "ClauseCode"));
					item.setVersion(XmlUtil.getString(e, "Clause"));
					item.setUpdateTime(XmlUtil.getString(e, "ItemCode"));
					item.setRemark(XmlUtil.getString(e, "Item"));
					item.setSortOrder(NumberParser.parseInt(XmlUtil.getString(e, "SortOrder"), 0));
					list.add(item);
				}
			}
		} catch (Exception e) {
			// Any failure while parsing or mapping, including a bad cast, surfaces as
			// IllegalArgumentException, so the caller never gets a partial list.
			throw new IllegalArgumentException("法规数据解析失败", e);
		}
		// 同LawLocalDao.markLawTypeFlags: 有下级的前三级为可展开节点; 在线数据不含本地条文, 故法规为树的末端
		for (int i = 0; types && i < list.size(); i++) {
			LawRule rule = (LawRule) list.get(i);
			boolean parent = false;
			// A rule counts as a parent when some rule's getContent() equals its getLawId(). The
			// scan covers the whole list, so the cost grows with the square of its size.
			for (Object child : list)
				parent |= rule.getLawId().equals(((LawRule) child).getContent());
			// Example: a level-2 rule with id "5" that another rule names as its content gets
			// expanded false. A childless rule, or one at level 4 or deeper, gets true.
			rule.setExpanded(!(parent && rule.getCount() < 4));
		}
		return list;
	}
}
