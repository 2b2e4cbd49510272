/*
 * Turns an XML fragment of numbered count elements into one comma-joined string inside a
 * one-element list. When nothing parses, the list is empty.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.XmlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * 周边POI数量（XML）解析器：row中的N0、N1…依次以逗号连成一个字符串，
 * 即PublicPoiDao.getPoiCount返回、调用方按逗号拆分的数量串
 */
public final class PoiNumsXmlParser implements DataParser {
	@Override
	public List parse(String data) {
		List result = new ArrayList();
		try {
			// The data is wrapped in a root element so that several sibling elements still form
			// one well-formed document.
			Element row = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
			StringBuilder nums = new StringBuilder();
			// Stops at the first missing index: with N0, N1 and N3 present, only the N0 and N1
			// values are joined, as "a,b".
			for (int i = 0; row.getElementsByTagName("N" + i).getLength() > 0; i++)
				nums.append(i == 0 ? "" : ",").append(XmlUtil.getText(row, "N" + i));
			if (nums.length() > 0)
				result.add(nums.toString());
		} catch (Exception e) {
			// Any failure returns an empty list.
			result.clear();
		}
		return result;
	}
}
