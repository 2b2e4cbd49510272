/*
 * Parses the fragment by wrapping it in a root element, then copies three integers into one
 * CaseQueryParams. The returned list holds that one object or is empty.
 */
package cn.com.pelrara.publicinspect.generalsearch;

import cn.com.pelrara.publicinspect.DataParser;
import cn.com.pelrara.publicinspect.NumberParser;
import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.mycase.CaseQueryParams;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * getReportNum的已办结案件数（XML）解析器：completed1、completed2、completed3（类型1、2、3的已办结数）
 * 依次放入一个CaseQueryParams的pageIndex、pageCount、totalCount，即PublicReportCountTask读取的"a,b,c"
 */
public final class CaseCountXmlParser implements DataParser {
	@Override
	public List parse(String data) {
		List result = new ArrayList();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<root>" + data + "</root>"))).getDocumentElement();
			// Without completed1 there are no counts and the list stays empty. A missing
			// completed2 or completed3 gives 0 instead.
			if (root.getElementsByTagName("completed1").getLength() == 0)
				return result;
			CaseQueryParams counts = new CaseQueryParams();
			// Example: "<completed1>3</completed1><completed2>5</completed2>" gives pageIndex 3,
			// pageCount 5 and totalCount 0.
			counts.setPageIndex(NumberParser.parseInt(XmlUtil.getText(root, "completed1"), 0));
			counts.setPageCount(NumberParser.parseInt(XmlUtil.getText(root, "completed2"), 0));
			counts.setTotalCount(NumberParser.parseInt(XmlUtil.getText(root, "completed3"), 0));
			result.add(counts);
		} catch (Exception e) {
			// Malformed input yields an empty list rather than an exception.
			result.clear();
		}
		return result;
	}
}
