/*
 * Builds a SOAP 1.1 request document and reads the answer back. SoapHttpTransport.call serializes
 * the envelope with toXml and posts it, then hands the answer text to parseResponse, which stores
 * it in result for getResult. body must hold a SoapRequest before call, because toXml casts it.
 */
package cn.com.pelrara.publicinspect;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * SOAP 1.1 信封：body为请求，调用后保存应答中的结果文本.
 */
public class SoapEnvelope
{
	public static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object body;
	Object result;

	public Object getResult()
	{
		return result;
	}

	String toXml()
	{
		SoapRequest request = (SoapRequest) body;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// The operation element uses prefix n0 for the request namespace. Parameter elements are
		// written without a prefix, in the order they were added.
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\"><soap:Body>");
		sb.append("<n0:").append(request.methodName).append(" xmlns:n0=\"").append(request.namespace).append("\">");
		for (Iterator it = request.properties.iterator(); it.hasNext();)
		{
			KeyValuePair pair = (KeyValuePair) it.next();
			sb.append('<').append(pair.getKey()).append('>');
			// A null value gives an empty element, e.g. <city></city>.
			if (pair.getValue() != null)
				sb.append(escape(pair.getValue()));
			sb.append("</").append(pair.getKey()).append('>');
		}
		sb.append("</n0:").append(request.methodName).append("></soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/**
	 * 取应答Body中第一个元素（xxxResponse）的第一个子元素的文本；Fault时抛出异常.
	 */
	void parseResponse(String xml) throws Exception
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed by getElementsByTagNameNS and getLocalName below; without
		// it, both would miss the soap-prefixed elements.
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		Element soapBody = (Element) doc.getElementsByTagNameNS(ENV_NS, "Body").item(0);
		// A document without a Body gives null here, which firstElement turns into null, ending in
		// the empty-answer exception.
		Element response = firstElement(soapBody);
		if (response == null)
			throw new IOException("SOAP应答为空");
		if ("Fault".equals(response.getLocalName()))
			throw new IOException("SOAP Fault: " + response.getTextContent());
		Element value = firstElement(response);
		// Only the first child element's text is kept:
		// <LoginResponse><LoginResult>ok</LoginResult></LoginResponse> gives "ok". A response
		// element with no child element gives null.
		result = value == null ? null : value.getTextContent();
	}

	private static Element firstElement(Node parent)
	{
		// Text and whitespace nodes between elements are skipped.
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		}
		return null;
	}

	private static String escape(String s)
	{
		// & is replaced first so the entities added by the later replacements are not escaped
		// again: a<b&c becomes a&lt;b&amp;c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
