/*
 * Wraps the fragment in a root element, parses it with DOM, and reads the first home group and the
 * first nearby group. Each element child of a group becomes one InspectInfo, with its five fields
 * read from the child's descendants and "" for any that are missing.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.InspectInfo;
import cn.com.pelrara.publicinspect.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 解析getContentConfig的结果：0 = 首页条目列表（home），1 = 周边兴趣点列表（nearby），
 * 每项为InspectInfo（type、title、status、content、createTime）；结果中没有的列表为null
 */
public final class ContentConfigParser implements DataParser {
	@Override
	public List parse(String data) {
		List list = new ArrayList();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
			list.add(items(root, "home"));
			list.add(items(root, "nearby"));
		} catch (Exception e) {
			// After a parse failure the list is empty rather than holding two nulls, so callers
			// must check its size before reading index 0 or 1.
			list.clear();
		}
		return list;
	}

	private static ArrayList items(Element root, String name) {
		NodeList groups = root.getElementsByTagName(name);
		if (groups.getLength() == 0)
			return null;
		ArrayList items = new ArrayList();
		// Only the first group of each name is read. Text and comment nodes among its children are
		// skipped below.
		NodeList children = groups.item(0).getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element e = (Element) n;
			InspectInfo info = new InspectInfo();
			info.setType(XmlUtil.getText(e, "type"));
			info.setTitle(XmlUtil.getText(e, "title"));
			info.setStatus(XmlUtil.getText(e, "status"));
			info.setContent(XmlUtil.getText(e, "content"));
			info.setCreateTime(XmlUtil.getText(e, "createTime"));
			items.add(info);
		}
		return items;
	}
}
