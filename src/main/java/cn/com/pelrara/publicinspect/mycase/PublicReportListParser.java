/*
 * Turns the XML text of a report list reply into InspectReport objects, one per row element. parse
 * wraps the text in a root element, walks every row, and copies each field through the private
 * text helper, which finds a direct child element by name, ignoring case. Numeric fields go
 * through NumberParser with a second argument that varies per field, and every report is marked
 * with stage 2.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.InspectReport;
import cn.com.pelrara.publicinspect.NumberParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * getPublicReportList的结果解析：每个row为一个案卷(InspectReport)，字段名同TaskListDataSAXHandler，
 * 另有RECID、TYPEID、UNIQUEID、RATING、RECTYPEID；MEDIASTR为逗号分隔的多媒体名称
 */
public final class PublicReportListParser implements DataParser {

	public List parse(String data) {
		List list = new ArrayList();
		NodeList rows;
		try {
			// The wrapper makes several top-level row elements into one well-formed document; an
			// empty string yields no rows and so an empty list.
			rows = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement()
					.getElementsByTagName("row");
		} catch (Exception e) {
			// Any parse failure, including invalid markup, is rethrown as an unchecked exception
			// with the cause kept.
			throw new IllegalArgumentException("PublicReportBO解析失败", e);
		}
		for (int i = 0; i < rows.getLength(); i++) {
			Element row = (Element) rows.item(i);
			InspectReport report = new InspectReport();
			report.setTypeId(NumberParser.parseInt(text(row, "TYPEID"), 4));
			report.setReportId(NumberParser.parseInt(text(row, "PATROLTASKID"), 0));
			report.setRecId(NumberParser.parseInt(text(row, "RECID"), 0));
			report.setTaskNum(text(row, "TASKNUM"));
			// EVENTDESC fills both content and desc, just as ADDRESS fills both address fields
			// below.
			report.setContent(text(row, "EVENTDESC"));
			report.setDesc(text(row, "EVENTDESC"));
			report.setPersonName(text(row, "PN"));
			report.setCellPhone(text(row, "CP"));
			// COORDINATEX is stored as the latitude and COORDINATEY as the longitude.
			report.setLatitude(NumberParser.parseDouble(text(row, "COORDINATEX"), 0.0));
			report.setLongitude(NumberParser.parseDouble(text(row, "COORDINATEY"), 0.0));
			report.setStateId(NumberParser.parseInt(text(row, "SID"), 1));
			report.setEventTime(text(row, "CREATETIME"));
			report.setIsFeedback(NumberParser.parseInt(text(row, "IFB"), 0));
			report.setFeedbackContent(text(row, "FBC"));
			report.setCheckOpinion(text(row, "REO"));
			report.setAnjianAddr(text(row, "ADDRESS"));
			report.setAddress(text(row, "ADDRESS"));
			report.setUniqueId(text(row, "UNIQUEID"));
			report.setRating(NumberParser.parseInt(text(row, "RATING"), 0));
			report.setRecTypeId(text(row, "RECTYPEID"));
			report.setEventTypeId(text(row, "EVENTTYPEID"));
			report.setMainTypeId(text(row, "MAINTYPEID"));
			report.setSubTypeId(text(row, "SUBTYPEID"));
			String media = text(row, "MEDIASTR");
			// Only a non-empty media string is parsed, so a missing MEDIASTR leaves the report's
			// media list as the constructor left it.
			if (media != null && media.length() > 0) {
				report.parseMediaList(media);
			}
			report.setStage(2);
			list.add(report);
		}
		return list;
	}

	private static String text(Element row, String name) {
		// Only direct children are checked and the first match wins; a missing field gives null,
		// which the callers pass on as it is.
		for (Node n = row.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equalsIgnoreCase(name)) {
				return n.getTextContent();
			}
		}
		return null;
	}
}
