/*
 * Collects a SOAP operation's namespace, name and ordered parameters for SoapEnvelope.toXml.
 */
package cn.com.pelrara.publicinspect;

import java.util.ArrayList;
import java.util.List;

/**
 * SOAP 1.1 调用的请求体：命名空间、操作名及按顺序排列的参数.
 */
public class SoapRequest
{
	final String namespace;
	final String methodName;
	final List properties = new ArrayList();

	public SoapRequest(String namespace, String methodName)
	{
		this.namespace = namespace;
		this.methodName = methodName;
	}

	public SoapRequest addProperty(String name, Object value)
	{
		// Values are turned into text here with toString; null stays null and becomes an empty
		// element. Returning this lets calls be chained.
		properties.add(new KeyValuePair(name, value == null ? null : value.toString()));
		return this;
	}
}
