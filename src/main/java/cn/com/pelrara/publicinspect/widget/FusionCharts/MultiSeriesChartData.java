/*
 * Adds to the chart document a categories element, created in the constructor, to which
 * addCategory appends category children. It also adds dataset elements, each holding one set per
 * value in list order, so that the values line up with the categories in the order they were
 * added.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 多序列图表数据：&lt;categories&gt;下每个分类一个&lt;category label/&gt;，每个序列一个
 * &lt;dataset seriesName&gt;，其中按分类的顺序每个值一个&lt;set value/&gt;
 */
public class MultiSeriesChartData extends ChartData {

	public MultiSeriesChartData() {
		element.appendChild(createElement("categories"));
	}

	/** 图表中第一个名为name的元素，没有时为null */
	public Element getElement(String name) {
		// getElementsByTagName searches the whole document, and item(0) of an empty list is null.
		return (Element) doc.getElementsByTagName(name).item(0);
	}

	public void addCategory(String label) {
		Element category = createElement("category");
		category.setAttribute("label", label);
		getElement("categories").appendChild(category);
	}

	public void addDataset(String seriesName, List values) {
		Element dataset = createElement("dataset");
		dataset.setAttribute("seriesName", seriesName);
		for (Object value : values) {
			Element set = createElement("set");
			set.setAttribute("value", String.valueOf(value));
			dataset.appendChild(set);
		}
		element.appendChild(dataset);
	}
}
