/*
 * Builds a getPublicPOIList XML request from search filters and a coordinate, sends it through
 * DataAccessFacade, and parses each returned row element into a ServicePOIBO. It returns null on a
 * nonzero server error code or on a parse failure, and an empty list when the reply holds no rows.
 */
package cn.com.pelrara.publicinspect.convenienceservice;

import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.util.XmlHelper;
import cn.com.pelrara.publicinspect.util.netaccess.CommonResult;
import cn.com.pelrara.publicinspect.util.netaccess.DataAccessFacade;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ServicePOIDAO {

	public static List<ServicePOIBO> getServerPOIList(int startID, String condition, int mainTypeID, int subTypeID,
			String coordX, String coordY) {
		StringBuilder request = new StringBuilder();
		// Only the condition text is escaped; the numeric IDs and the coordinate strings are
		// appended as given. coordX goes in the latitude element and coordY in lontitude, which
		// matches the parser reading LAT into coordX and LON into coordY.
		request.append("<?xml version='1.0' encoding='gb2312'?><request><function name='getPublicPOIList'/><params>")
				.append("<typeIDs></typeIDs>").append("<mainTypeID>").append(mainTypeID).append("</mainTypeID>")
				.append("<subTypeID>").append(subTypeID).append("</subTypeID>").append("<startID>").append(startID)
				.append("</startID>").append("<condition>").append(XmlUtil.escape(condition)).append("</condition>")
				.append("<latitude>").append(coordX).append("</latitude>").append("<lontitude>").append(coordY)
				.append("</lontitude>").append("</params></request>");

		CommonResult r = DataAccessFacade.getInstance().requestServer(request.toString());
		// A nonzero error code yields null rather than an empty list, so callers must tell a
		// failed request apart from an empty result.
		return (r.getErrorCode() == 0) ? parseServerListXml(r.getResultStr()) : null;
	}

	protected static List<ServicePOIBO> parseServerListXml(String resultStr) {
		List<ServicePOIBO> servicePOIList = new ArrayList<ServicePOIBO>();
		InputSource inputSource = null;
		try {
			// A plain text check skips the DOM parse when no row element with an id attribute
			// appears, and returns the empty list.
			if (resultStr == null || "".equals(resultStr) || !resultStr.contains("<row id=")) {
				return servicePOIList;
			}

			inputSource = new InputSource(new StringReader(resultStr));
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = builder.parse(inputSource);
			NodeList nodelist = document.getElementsByTagName("row");
			if ((nodelist != null) && (nodelist.getLength() > 0)) {
				int nRowLength = nodelist.getLength();
				for (int i = 0; i < nRowLength; i++) {
					Element ele = (Element) nodelist.item(i);
					ServicePOIBO bo = new ServicePOIBO();
					bo.setId(XmlHelper.getNodeInt(ele, "PID", 0));
					bo.setRowIndex(XmlHelper.getNodeInt(ele, "RW", 0));
					bo.setName(XmlHelper.getNodeValue(ele, "PN"));
					bo.setCoordX(XmlHelper.getNodeDouble(ele, "LAT", 0));
					bo.setCoordY(XmlHelper.getNodeDouble(ele, "LON", 0));
					bo.setAddress(XmlHelper.getNodeValue(ele, "ADR"));
					bo.setTel(XmlHelper.getNodeValue(ele, "P"));
					servicePOIList.add(bo);
				}
			}
		} catch (Exception e) {
			// Any exception thrown while parsing drops the rows already built and returns null.
			return null;
		}

		return servicePOIList;
	}
}
