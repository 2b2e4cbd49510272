/*
 * Builds an XML request for getPublicOfficialDataList carrying a startID and a groupID, sends it
 * through DataAccessFacade, and turns every row element of the reply into a WebsiteItem. The
 * result is null on an error code or a parse failure, otherwise a list that may be empty.
 */
package cn.com.pelrara.publicinspect.website;

import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class WebsiteDataLoader {
	/**
	 * 按分组获取网站列表
	 */
	public static List loadList(int startId, int groupId) {
		// For example, loadList(0, 3) sends params <startID>0</startID><groupID>3</groupID>.
		StringBuilder request = new StringBuilder();
		request.append("<?xml version='1.0' encoding='gb2312'?>");
		request.append("<request><function name='getPublicOfficialDataList'/>");
		request.append("<params><startID>").append(startId)
				.append("</startID><groupID>").append(groupId)
				.append("</groupID></params></request>");
		CommonResult rep = DataAccessFacade.getInstance().request(request.toString());
		// A non-zero error code or a parse error gives null. Otherwise the result is a list, possibly empty.
		if (rep.getErrorCode() == 0) {
			return parseItems(rep.getResultStr());
		}
		return null;
	}

	private static List parseItems(String content) {
		List infoList = new ArrayList();
		try {
			// A null or empty reply, or one without "<row id=", gives an empty list without
			// parsing.
			if (content != null && !"".equals(content) && content.contains("<row id=")) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				InputSource is = new InputSource(new StringReader(content));
				DocumentBuilder builder = factory.newDocumentBuilder();
				// 不解析外部实体
				builder.setEntityResolver(new EntityResolver() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// Returning an empty source rather than null keeps the parser from opening
						// the entity's systemId.
						return new InputSource(new StringReader(""));
					}
				});
				Document doc = builder.parse(is);
				// Collects row elements at any depth, in document order.
				NodeList rootnode = doc.getElementsByTagName("row");
				
				if (rootnode != null && rootnode.getLength() > 0) {
					int len = rootnode.getLength();
					for (int i = 0; i < len; i++) {
						Element nodeinfo = (Element) rootnode.item(i);
						WebsiteItem info = new WebsiteItem();
						// ID becomes the next startId when this row ends a page, and DV becomes
						// the url the list's tap handler acts on.
						info.setId(XmlUtil.getInt(nodeinfo, "ID", 0));
						info.setRowNo(XmlUtil.getInt(nodeinfo, "RW", 0));
						info.setTitle(XmlUtil.getString(nodeinfo, "DN"));
						info.setUrl(XmlUtil.getString(nodeinfo, "DV"));
						infoList.add(info);
					}
				}
			}
		} catch (Exception e) {
			// A parse error is reported and returns null, so it is not taken for a short page.
			e.printStackTrace();
			return null;
		}
		return infoList;
	}
}
