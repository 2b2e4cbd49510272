/*
 * Fetches a page of official website links from the server and turns the XML rows into WebsiteItem
 * objects. fetchOfficialDataList builds the request from a start ID and the fixed group 3 and
 * sends it through DataAccessFacade. It parses the result string only when the error code is 0.
 */
package cn.com.pelrara.publicinspect.website;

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

public final class OfficialDataRepository {
	public static List fetchOfficialDataList(int startId) {
		StringBuilder request = new StringBuilder();
		request.append("<?xml version='1.0' encoding='gb2312'?><request>").append("<function name='getPublicOfficialDataList'/>").append("<params>").append("<startID>").append(startId).append("</startID>").append("<groupID>3</groupID>").append("</params></request>");
		CommonResult result = DataAccessFacade.getInstance().request(request.toString());
		// A missing result or a nonzero error code returns null, which callers can tell apart from
		// an empty list.
		List list = null;
		if (result != null && result.getErrorCode() == 0) {
			list = parseOfficialRows(result.getResultStr());
		}

		return list;
	}

	private static List parseOfficialRows(String rowsContent) {
		List list = new ArrayList();
		// Content that is null, empty or lacks the "<row id=" marker yields an empty list, not
		// null.
		if (rowsContent != null && !"".equals(rowsContent) && rowsContent.contains("<row id=")) {
			try {
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				InputSource source = new InputSource(new StringReader(rowsContent));
				Document doc = builder.parse(source);
				NodeList rows = doc.getElementsByTagName("row");
				if (rows != null) {
					int length = rows.getLength();
					if (length > 0) {

						for(int i = 0; i < length; ++i) {
							Element row = (Element)rows.item(i);
							WebsiteItem item = new WebsiteItem();
							// ID and RW are read with 0 passed as the default value.
							item.setId(XmlUtil.getInt(row, "ID", 0));
							item.setRowNo(XmlUtil.getInt(row, "RW", 0));
							item.setTitle(XmlUtil.getString(row, "DN"));
							item.setUrl(XmlUtil.getString(row, "DV"));
							list.add(item);
						}
					}
				}
			} catch (Exception e) {
				// Any parse failure discards the rows parsed so far and returns null, the same as
				// a failed request.
				return null;
			}
		}

		return list;
	}
}
