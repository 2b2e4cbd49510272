/*
 * Turns the XML result text of server calls into business objects, chosen by the boName given at
 * construction. parse wraps the text under one root element with root, then walks it with
 * children, child and text, which look only at direct children and give an empty list or "" when
 * something is missing. The result is a List whose positions depend on boName, and a boName that
 * supports rejects gives an empty list. Numbers go through NumberParser.parseInt with 0 as
 * fallback, and resource names become Android resource IDs.
 */
package cn.com.pelrara.publicinspect;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import cn.com.pelrara.publicinspect.home.CityInfo;
import cn.com.pelrara.publicinspect.home.PublicChartBO;
import cn.com.pelrara.publicinspect.update.UpdateItem;

/**
 * 解析XML结果串（resultStr中的元素）为业务对象列表：
 * <ul>
 * <li>LoginPelrara：updateList/item、cityList/city、sysConfig/item(key,value)三个列表</li>
 * <li>CityConfig：servers、funcVer、navis/navi（funcs/func）</li>
 * <li>StringConfig：item(key,value)组成的一个HashMap</li>
 * <li>PublicLogin：group(key)/item(key,value)组成的一个Map</li>
 * <li>CaseNumData：imageCount、audioCount组成的一个InspectReport</li>
 * <li>PublicChartBO：每个chart(month,num,replyNum,typeID)一个PublicChartBO</li>
 * </ul>
 */
public final class XmlBoParser implements DataParser {
	private final String boName;

	XmlBoParser(String boName) {
		this.boName = boName;
	}

	static boolean supports(String boName) {
		return "LoginPelrara".equals(boName) || "CityConfig".equals(boName) || "StringConfig".equals(boName)
				|| "PublicLogin".equals(boName) || "CaseNumData".equals(boName) || "PublicChartBO".equals(boName);
	}

	public List parse(String data) {
		Element root = root(data, boName);
		List list = new ArrayList();
		// Result positions: 0 update items, 1 cities, 2 sysConfig map.
		if ("LoginPelrara".equals(boName)) {
			List updates = new ArrayList();
			for (Element e : children(child(root, "updateList"), "item")) {
				UpdateItem item = new UpdateItem();
				item.setItemName(text(e, "itemName"));
				item.setVersion(text(e, "version"));
				item.setVersionCode(NumberParser.parseInt(text(e, "versionCode"), 0));
				item.setExtra(text(e, "extra"));
				item.setSortOrder(NumberParser.parseInt(text(e, "sortOrder"), 0));
				item.setDownloadPath(text(e, "downloadPath"));
				item.setFileType(text(e, "fileType"));
				updates.add(item);
			}
			List cities = new ArrayList();
			for (Element e : children(child(root, "cityList"), "city")) {
				CityInfo city = new CityInfo();
				city.setCode(text(e, "code"));
				city.setName(text(e, "name"));
				// Only the exact text true selects a city; True or a missing hot element gives
				// false.
				city.setSelected("true".equals(text(e, "hot")));
				city.setAlternateCode(text(e, "senior"));
				city.setType(text(e, "grade"));
				city.setShortName(text(e, "lname"));
				cities.add(city);
			}
			list.add(updates);
			list.add(cities);
			list.add(pairs(child(root, "sysConfig")));
		} else if ("CityConfig".equals(boName)) {
			List navis = new ArrayList();
			for (Element e : children(child(root, "navis"), "navi")) {
				BackButtonType nav = new BackButtonType();
				nav.setNavId(NumberParser.parseInt(text(e, "navid"), 0));
				nav.setNavName(text(e, "navname"));
				nav.setClassName(text(e, "classname"));
				nav.setDrawableName(text(e, "drawablename"));
				nav.setDrawableId(resource(text(e, "drawablename"), "drawable"));
				// The "more" list icon is the drawable name plus _more, e.g. home gives home_more.
				nav.setMoreDrawableId(resource(text(e, "drawablename") + "_more", "drawable"));
				// Anything other than FUNCTION in any letter case, a missing navtype included,
				// gives FRAGMENT.
				nav.setNavType("FUNCTION".equalsIgnoreCase(text(e, "navtype")) ? ItemType.FUNCTION : ItemType.FRAGMENT);
				List funcs = new ArrayList();
				for (Element f : children(child(e, "funcs"), "func")) {
					ActionItem func = new ActionItem();
					func.setFuncId(NumberParser.parseInt(text(f, "funcid"), 0));
					func.setFuncName(text(f, "funcname"));
					func.setPosition(NumberParser.parseInt(text(f, "position"), 0));
					func.setLayoutName(text(f, "layoutName"));
					func.setLayoutResId(resource(func.getLayoutName(), "layout"));
					funcs.add(func);
				}
				nav.setFuncs(funcs);
				navis.add(nav);
			}
			list.add(text(root, "servers"));
			list.add(text(root, "funcVer"));
			list.add(navis);
		} else if ("StringConfig".equals(boName)) {
			list.add(pairs(root));
		} else if ("PublicLogin".equals(boName)) {
			// LinkedHashMap keeps groups in document order. A repeated group key replaces the
			// earlier items but keeps its first position.
			HashMap groups = new LinkedHashMap();
			for (Element g : children(root, "group")) {
				List items = new ArrayList();
				for (Element e : children(g, "item"))
					items.add(new KeyValuePair(text(e, "key"), text(e, "value")));
				groups.put(g.getAttribute("key"), items);
			}
			list.add(groups);
		} else if ("CaseNumData".equals(boName)) {
			InspectReport report = new InspectReport();
			report.setImageCount(NumberParser.parseInt(text(root, "imageCount"), 0));
			report.setAudioCount(NumberParser.parseInt(text(root, "audioCount"), 0));
			list.add(report);
		} else if ("PublicChartBO".equals(boName)) {
			for (Element e : children(root, "chart"))
				list.add(new PublicChartBO(NumberParser.parseInt(text(e, "month"), 0), NumberParser.parseInt(text(e, "num"), 0),
						NumberParser.parseInt(text(e, "replyNum"), 0), NumberParser.parseInt(text(e, "typeID"), 0)));
		}
		return list;
	}

	/** 结果串中并列的元素包在一个根元素下解析; 不是合式的xml时抛出IllegalArgumentException */
	public static Element root(String data, String boName) {
		try {
			// Wrapping lets sibling elements parse as one document: <a/><b/> becomes
			// <root><a/><b/></root>. The factory is not namespace aware, so names are matched as
			// written, prefix included.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
		} catch (Exception e) {
			throw new IllegalArgumentException(boName + "解析失败", e);
		}
	}

	private static int resource(String name, String type) {
		// getIdentifier returns 0 when the app package has no resource of that name and type.
		return PublicInspectApp.getInstance().getResources().getIdentifier(name, type, "cn.com.pelrara.publicinspect");
	}

	private static HashMap pairs(Element parent) {
		HashMap map = new HashMap();
		for (Element e : children(parent, "item"))
			map.put(text(e, "key"), text(e, "value"));
		return map;
	}

	private static Element child(Element parent, String name) {
		List<Element> found = children(parent, name);
		// Only the first matching direct child counts; deeper elements with the same name are not
		// searched.
		return found.isEmpty() ? null : found.get(0);
	}

	/** parent下名为name的直接子元素; parent为null时为空表 */
	public static List<Element> children(Element parent, String name) {
		List<Element> found = new ArrayList<Element>();
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name))
				found.add((Element) n);
		return found;
	}

	/** parent下第一个名为name的直接子元素的文本; 没有时为"" */
	public static String text(Element parent, String name) {
		Element e = child(parent, name);
		// getTextContent joins the text of all descendants, so nested markup is flattened into one
		// string.
		return e == null ? "" : e.getTextContent();
	}
}
