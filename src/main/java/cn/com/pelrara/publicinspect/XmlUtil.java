/*
 * Static helpers for the app's XML strings. escape and unescape convert the five special
 * characters to entities and back, and clean strips line breaks, tabs and outer blanks.
 * getNodeText cuts a node's content out of a raw string by index search, without parsing. The
 * getText family reads the first matching descendant of a DOM element, and the numeric readers
 * hand that trimmed text to NumberParser. getRows parses a result string into DOM row elements,
 * and toXmlString writes a document back out as a string.
 */
package cn.com.pelrara.publicinspect;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * XML工具类：转义、取节点文本、结果串的row元素、文档序列化
 */
public final class XmlUtil {

	/**
	 * Prefix for the messages toXmlString logs on failure.
	 */
	private static final String TAG = "[XmlUtil]";

	private XmlUtil() {
	}

	/**
	 * 转义XML特殊字符，null原样返回
	 * @param value 文本
	 * @return 转义后的文本
	 */
	public static String escape(String value) {
		if (value == null) {
			return null;
		}
		// The initial capacity is the input length, and the builder grows as entities lengthen the
		// text; for example "a<b" becomes "a&lt;b", six characters.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * escape的逆操作：把实体（&lt; &gt; &quot; &apos; &amp;）还原成字符，null原样返回
	 * @param value 文本
	 * @return 还原后的文本
	 */
	public static String unescape(String value) {
		if (value == null) {
			return null;
		}
		// "&amp;" is replaced last, so an escaped entity such as "&amp;lt;" comes back as the
		// literal text "&lt;" and not as "<".
		return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&");
	}

	/**
	 * 清理节点文本：去掉换行、制表符及首尾空白，null返回""
	 * @param value 节点文本
	 * @return 清理后的文本
	 */
	public static String clean(String value) {
		if (value == null) {
			return "";
		}
		// Only CR, LF and tab are removed inside the string, and inner spaces stay; for example "
		// a\n b " becomes "a b".
		return value.replace("\r", "").replace("\n", "").replace("\t", "").trim();
	}

	/**
	 * 从xml串中取出第一个指定节点内的原始内容（可含子节点），CDATA外壳会去掉
	 * @param xml xml串
	 * @param tagName 节点名
	 * @return 节点内容，找不到节点时为""
	 */
	public static String getNodeText(String xml, String tagName) {
		if (xml == null || tagName == null) {
			return "";
		}
		// The bare form "<tag>" is tried first, and content starts right after it; for "<a>x</a>"
		// with tag "a", start 0 plus 1 + 2 gives 3.
		int start = xml.indexOf("<" + tagName + ">");
		int contentStart;
		if (start >= 0) {
			contentStart = start + tagName.length() + 2;
		} else {
			// A tag with attributes is matched by its name followed by a space, and its content
			// begins after the first '>' from there.
			start = xml.indexOf("<" + tagName + " ");
			if (start < 0) {
				return "";
			}
			contentStart = xml.indexOf('>', start) + 1;
			// A missing '>' makes indexOf return -1, so contentStart is 0. A '/' just before '>'
			// marks a self-closing tag with no content. Both cases give "".
			if (contentStart <= 0 || xml.charAt(contentStart - 2) == '/') {
				return "";
			}
		}
		// Only the first closing tag after the content start counts. The test end < contentStart
		// also covers indexOf returning -1.
		int end = xml.indexOf("</" + tagName + ">", contentStart);
		if (end < contentStart) {
			return "";
		}
		String content = xml.substring(contentStart, end).trim();
		// 9 and 3 are the lengths of "<![CDATA[" and "]]>", so the wrapper is stripped only when
		// it spans the whole trimmed content.
		if (content.startsWith("<![CDATA[") && content.endsWith("]]>")) {
			content = content.substring(9, content.length() - 3);
		}
		return content;
	}

	/**
	 * 取元素下第一个指定子节点的文本
	 * @param element 元素
	 * @param tagName 子节点名
	 * @return 文本，节点不存在时为""
	 */
	public static String getText(Element element, String tagName) {
		if (element == null) {
			return "";
		}
		// getElementsByTagName searches all descendants in document order, not only direct
		// children, so the first match may sit deeper in the tree.
		NodeList list = element.getElementsByTagName(tagName);
		if (list == null || list.getLength() == 0 || list.item(0) == null) {
			return "";
		}
		// getTextContent joins the text of every descendant of the node, so a node with child
		// elements yields their text run together.
		String text = list.item(0).getTextContent();
		return text == null ? "" : text.trim();
	}

	/**
	 * 取元素下第一个指定子节点的整数值
	 * @param element 元素
	 * @param tagName 子节点名
	 * @param defaultValue 节点不存在或不是整数时的默认值
	 * @return 整数值
	 */
	public static int getInt(Element element, String tagName, int defaultValue) {
		return NumberParser.parseInt(getText(element, tagName), defaultValue);
	}

	/** 同getText: 取元素下第一个指定子节点的文本 */
	public static String getString(Element element, String tagName) {
		return getText(element, tagName);
	}

	/** 同getText */
	public static String getStringValue(Element element, String tagName) {
		return getText(element, tagName);
	}

	/** 同getText */
	public static String getValue(Element element, String tagName) {
		return getText(element, tagName);
	}

	/** 同getInt */
	public static int getIntValue(Element element, String tagName, int defaultValue) {
		return getInt(element, tagName, defaultValue);
	}

	/**
	 * 取元素下第一个指定子节点的小数值
	 * @param element 元素
	 * @param tagName 子节点名
	 * @return 小数值，节点不存在或不是数字时为0
	 */
	public static double getDouble(Element element, String tagName) {
		return NumberParser.parseDouble(getText(element, tagName), 0);
	}

	/**
	 * 结果串中并列的row元素（&lt;row id=..&gt;..&lt;/row&gt;），各字段为其子节点
	 * @param xml 结果串
	 * @return row元素，结果串为null或没有row时为空表
	 * @throws Exception 结果串不是合式的xml
	 */
	public static List<Element> getRows(String xml) throws Exception {
		List<Element> list = new ArrayList<Element>();
		// This check skips parsing when no "<row id=" appears, so a string without rows returns an
		// empty list and never throws.
		if (xml == null || !xml.contains("<row id=")) {
			return list;
		}
		// The added <rows> root lets several top-level row elements form one well-formed document.
		// Malformed input throws out of this method.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<rows>" + xml + "</rows>")));
		NodeList rows = doc.getElementsByTagName("row");
		for (int i = 0; i < rows.getLength(); i++) {
			list.add((Element) rows.item(i));
		}
		return list;
	}

	/**
	 * 把文档序列化为xml串（UTF-8，不带xml声明）
	 * @param doc 文档
	 * @return xml串，失败时为""
	 */
	public static String toXmlString(Document doc) {
		if (doc == null) {
			return "";
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "xml序列化失败", e);
			return "";
		}
	}
}
