/*
 * Wraps one DOM element together with its owning document; attribute writes go to the element,
 * while toString serializes the entire document through XmlUtil, not just this element.
 */
package cn.com.pelrara.publicinspect.widget.FusionCharts;

import cn.com.pelrara.publicinspect.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlNodeHolder
{
	private int xOffset;
	private int yOffset;
	protected Element element;
	protected Document doc;
	
	public final int getXOffset()
	{
		return xOffset;
	}
	
	public final int getYOffset()
	{
		return yOffset;
	}
	
	@Override
	public final String toString()
	{
		return XmlUtil.toXmlString(doc);
	}
	
	public final void setAttribute(String name,String value)
	{
		element.setAttribute(name, value);
	}
}
