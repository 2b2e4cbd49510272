/*
 * Builds an in-memory DOM document whose root is a chart element. Chart parameters become
 * attributes of that root, and each addSet appends a set child with label and value attributes.
 * The constructor fills doc and element, which come from XmlNodeHolder, so subclass constructors
 * can append to them.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * 图表数据：一个&lt;chart&gt;根元素，图表参数是它的属性，单序列的数据是它下面的&lt;set label value/&gt;
 */
public class ChartData extends XmlNodeHolder {

	public ChartData() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		element = doc.createElement("chart");
		doc.appendChild(element);
	}

	/** 设置图表参数（chart元素的属性） */
	public void setChartParam(String name, String value) {
		setAttribute(name, value);
	}

	/** 添加一项数据 */
	public void addSet(String label, String value) {
		Element set = createElement("set");
		set.setAttribute("label", label);
		set.setAttribute("value", value);
		element.appendChild(set);
	}

	public Element createElement(String name) {
		return doc.createElement(name);
	}
}
