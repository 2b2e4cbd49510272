/*
 * Builds an XML request for the getUnitTelList function, sends it through the DataAccessFacade
 * singleton and turns the reply's row elements into UnitTelBean objects. fetchUnitTels escapes the
 * search condition with escapeXml before embedding it. It hands the result string to parseUnitTels
 * only when the error code is 0. The parser turns off DOCTYPE declarations and entity expansion
 * before building a DOM.
 */
package cn.com.pelrara.publicinspect.unittellist;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class UnitTelApi {

	/**
	 * 获取单位电话列表
	 * startId:起始ID
	 * 
	 * condition： 查询条件
	 * 
	 */
	public final static List fetchUnitTels(String condition, int startId) {

		// Returns null when the server reports a non-zero error code or its reply cannot be
		// parsed, and a possibly empty list otherwise, so callers can tell failure from no rows.
		StringBuilder request = new StringBuilder();

		request.append("<?xml version='1.0' encoding='gb2312'?>");
		request.append("<request><product name='11'/>");
		request.append("<function name='getUnitTelList'/>");
		request.append("<params>");
		// startId goes out as the startID parameter; TelListActivity sends 0 for a new search and
		// the last loaded row's ID for the next page.
		request.append("<startID>").append(startId).append("</startID>");
		request.append("<condition>").append(escapeXml(condition)).append("")
				.append("</condition>");
		request.append("</params>");
		request.append("</request>");

		CommonResult result = DataAccessFacade.getInstance().request(
				request.toString());
		
		if(result.getErrorCode()==0)
			return parseUnitTels(result.getResultStr());
		
		return null;
	}

	// 转义XML特殊字符
	private static String escapeXml(String text) {
		if (text == null)
			return null;
		// The ampersand is replaced first so the entities made by the later replacements are not
		// escaped again; for example, a<b&c becomes a&lt;b&amp;c.
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("'", "&apos;")
				.replace("\"", "&quot;");
	}

	private final static List parseUnitTels(String xmlData) {

		List units = new ArrayList();
		if (xmlData == null || "".equals(xmlData))
			return units;

		// A reply without the text <row id= counts as no rows and gives an empty list without
		// parsing.
		if (!xmlData.contains("<row id="))
			return units;

		try {

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE及实体展开,防止外部实体注入
			try {
				// A parser that does not know this feature throws, and the catch lets the build go
				// on with entity expansion still turned off below.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception ex) {
			}
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource(new StringReader(xmlData));
			Document document = db.parse(is);

			NodeList infoList = document
					.getElementsByTagName("row");

			if (infoList != null && infoList.getLength() > 0) {
				Element row = null;
				UnitTelBean unit;

				int count = infoList.getLength();

				// Each row maps its UN, ID, TEL and ADDRESS children onto one bean. A parse error
				// returns null.
				for (int row_index = 0; row_index < count; row_index++) {
					row = (Element) infoList.item(row_index);
					unit = new UnitTelBean();
					
					unit.setUnit(XmlUtil.getValue(row, "UN"));
					unit.setId(XmlUtil.getValue(row, "ID"));
					unit.setTel(XmlUtil.getValue(row, "TEL"));
					unit.setAddress(XmlUtil.getValue(row, "ADDRESS"));
					units.add(unit);
				}

			}
		} catch (Exception e) {
			return null;
		}

		return units;

	}
}
