/*
 * Fetches one page of public points of interest. fetchPoiList builds an XML request from the
 * paging cursor, keyword, subtype and coordinates, and sends it through DataAccessFacade. It hands
 * the response body to parseRows, which reads every row element into a PoiItem. Only the keyword
 * is escaped before it is placed in the request.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class PoiListLoader {
	/**
	 * Returns null when the server reports a non-zero error code, otherwise a possibly empty list
	 * of PoiItem. startId is 0 for a fresh search and otherwise the last loaded item's row number.
	 */
	public static List fetchPoiList(int startId, String keyword, int subTypeId, String latitude, String longitude) {
		 StringBuilder stringBuilder = new StringBuilder();
		
		 stringBuilder.append("<?xml version='1.0' encoding='gb2312'?>")
		 .append("<request>")
		 .append("<function name='getPublicPOIList'/>")
		 .append("<params>")
		 .append("<typeIDs></typeIDs>")
		 .append("<mainTypeID>0</mainTypeID>")
		 .append("<subTypeID>").append(subTypeId).append("</subTypeID>")
		 .append("<startID>").append(startId).append("</startID>")
		 .append("<condition>").append(escapeXml(keyword)).append("</condition>")
		 .append("<latitude>").append(latitude).append("</latitude>")
		 .append("<lontitude>").append(longitude).append("</lontitude>")
		 .append("</params>")
		 .append("</request>");

		List returnVal = null;
		CommonResult result = DataAccessFacade.getInstance().request(stringBuilder.toString());
		if (result.getErrorCode() == 0) {
			returnVal = parseRows(result.getResultStr());
		}
		return returnVal;
	}

	/**
	 * 转义用户输入中的XML特殊字符
	 */
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & must be replaced first, or the & in the later &lt; and &gt; would be escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static List parseRows(String xmlStr) {
		List dataList = new ArrayList();
		// This cheap pre-check returns an empty list for a body with no row element, without
		// building a parser.
		if (xmlStr == null || "".equals(xmlStr) || !xmlStr.contains("<row id=")) {
			return dataList;
		}
		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
			try {
				// Refusing DOCTYPE declarations keeps the parser from processing DTDs or entity
				// definitions in the response. A parser that does not know this feature throws,
				// and parsing goes ahead with its defaults.
				domfac.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// 解析器不支持该特性时沿用默认设置
			}
			DocumentBuilder domBuilder = domfac.newDocumentBuilder();
			Document doc = domBuilder.parse(new InputSource(new StringReader(xmlStr)));
			// getElementsByTagName matches row elements at any depth, in document order.
			NodeList nl = doc.getElementsByTagName("row");
			if (nl != null && nl.getLength() > 0) {
				int length = nl.getLength();
				for (int i = 0; i < length; i++) {
					Element el = (Element) nl.item(i);
					PoiItem item = new PoiItem();
					// The third argument is the default passed to XmlUtil.getInt for PID and RW.
					item.setPid(XmlUtil.getInt(el, "PID", 0));
					item.setRow(XmlUtil.getInt(el, "RW", 0));
					item.setName(XmlUtil.getString(el, "PN"));
					item.setLatitude(XmlUtil.getDouble(el, "LAT"));
					item.setLongitude(XmlUtil.getDouble(el, "LON"));
					item.setAddress(XmlUtil.getString(el, "ADR"));
					item.setPhone(XmlUtil.getString(el, "P"));
					dataList.add(item);
				}
			}
		} catch (Exception ex) {
		}
		// Any parse failure is swallowed, so the caller gets the rows added before the failure, or
		// an empty list.
		return dataList;
	}

}
