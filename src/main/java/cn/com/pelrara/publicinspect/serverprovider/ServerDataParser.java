/*
 * Builds XML requests for the getServerList and getServerTypeList functions and sends each one
 * through the shared DataAccessFacade instance. When the facade reports error code 0, the reply
 * becomes a raw List of ServerItem or ServerType objects, one per row element. The two request
 * methods differ in the function name and in whether mainTypeID is fixed at 0 or comes from the
 * caller. Both embed the free-text condition only after escapeXml. A non-zero error code gives
 * null, while an empty, row-less or unparsable reply gives an empty list, so callers can tell a
 * failed call from no data.
 */
package cn.com.pelrara.publicinspect.serverprovider;

import cn.com.pelrara.publicinspect.XmlUtil;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class ServerDataParser
{

	/**
	 * startId and subTypeId go into startID and subTypeID, and mainTypeID is always 0 for this
	 * function. ServerItemListLoader passes the activity's startId, which it sets to the id of the
	 * last held item, and the ServerType's type as subTypeId. The result is null on a non-zero
	 * error code and otherwise whatever parseServerList returns.
	 */
	public static List requestServerList(String condition, int startId, int subTypeId)
    {
		 StringBuilder builder = new StringBuilder();
	        builder.append("<?xml version='1.0' encoding='gb2312'?>");
	        builder.append("<request>");
	        builder.append("<product name='11'/>");
	        builder.append("<function name='getServerList'/>");
	        builder.append("<params>");
	        builder.append("<startID>").append(startId).append("</startID>");
	        // escapeXml keeps & < > ' and " in the condition from breaking the request. A null
	        // condition comes back null, and StringBuilder.append writes it as the four letters
	        // null.
	        builder.append("<condition>").append(escapeXml(condition)).append("</condition>");
	        builder.append("<mainTypeID>").append(0).append("</mainTypeID>");
	        builder.append("<subTypeID>").append(subTypeId).append("</subTypeID>");
	        builder.append("</params>");
	        builder.append("</request>");

	        // The reply is read right after the call returns, so this method blocks until the
	        // facade answers; ServerItemListLoader calls it from runInBackground.
	        CommonResult resultEntity = DataAccessFacade.getInstance().request(builder.toString());

	        // resultEntity is used without a null check, so the facade must always return a result
	        // object.
	        if (resultEntity.getErrorCode() == 0)
	        {
	        	
	            return parseServerList(resultEntity.getResultStr());
	        }
	        else
	        {
	        	return null;
	        }
    }
	
	/**
	 * Only a reply containing the literal text <row id= is parsed. A null, empty or row-less reply
	 * returns the empty list without building a parser.
	 */
	private static List parseServerList(String resultStr)
    {
		List crowds = new ArrayList();
        if (resultStr != null && !"".equals(resultStr) && resultStr.contains("<row id="))
        {
            try
            {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                try
                {
                    // With DOCTYPE declarations disallowed, a reply that carries one makes parse
                    // throw. That lands in the catch below, which returns the list with no rows in
                    // it yet.
                    docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                }
                catch (ParserConfigurationException ignored)
                {
                    // 解析器不支持该特性时沿用默认设置
                }
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(resultStr));
                Document document = null;
                document = docBuilder.parse(is);
                // getElementsByTagName walks the whole tree in document order, so row elements at
                // any depth are read, not only children of the root.
                NodeList nodes = document.getElementsByTagName("row");
                

                if (nodes != null && nodes.getLength() > 0)
                {
                    int len = nodes.getLength();
                    ServerItem mode = null;

                    for (int i = 0; i < len; i++)
                    {
                        // The cast holds because getElementsByTagName returns only Element nodes.
                        // Each row becomes one new ServerItem, and integer keys are read with 0 as
                        // the third argument to XmlUtil.getIntValue.
                        Element element = (Element)nodes.item(i);
                        
                        mode = new ServerItem();

                        mode.setMainTypeId(XmlUtil.getIntValue(element, "MID" ,0));

                        mode.setSubTypeId(XmlUtil.getIntValue(element, "SID" ,0));

                        mode.setSubTypeName(XmlUtil.getStringValue(element, "SN"));

                        mode.setMainTypeName(XmlUtil.getStringValue(element, "MN"));

                        mode.setName(XmlUtil.getStringValue(element, "SSN"));
                  
                        mode.setId(XmlUtil.getIntValue(element, "ID" ,0));
                        
                        mode.setTelephone(XmlUtil.getStringValue(element, "SST"));
                        
                        mode.setServiceInfo(XmlUtil.getStringValue(element, "SSI"));
                        
                        mode.setProductId(XmlUtil.getIntValue(element, "CPID", 0));
                        
                        mode.setContact(XmlUtil.getStringValue(element, "CPN"));
                        
                        mode.setMobile(XmlUtil.getStringValue(element, "CPT"));
                        
                        crowds.add(mode);
                    }
                }
            }
            catch (Exception e)
            {
            	// Any exception, from parser setup, parsing or reading a row, returns the list as
            	// filled so far. A failure on the third row therefore still returns the first two.
            	return crowds;
            }
        }
        return crowds;
    }
	
	/**
	 * Same request shape as requestServerList, but for getServerTypeList, and mainTypeID is taken
	 * from the caller instead of fixed at 0. The result is null on a non-zero error code and
	 * otherwise the parseServerTypes list.
	 */
	public static List requestServerTypes(String condition, int startId, int mainTypeId, int subTypeId)
    {
		 StringBuilder builder = new StringBuilder();
	        builder.append("<?xml version='1.0' encoding='gb2312'?>");
	        builder.append("<request>");
	        builder.append("<product name='11'/>");
	        builder.append("<function name='getServerTypeList'/>");
	        builder.append("<params>");
	        builder.append("<startID>").append(startId).append("</startID>");
	        builder.append("<condition>").append(escapeXml(condition)).append("</condition>");
	        builder.append("<mainTypeID>").append(mainTypeId).append("</mainTypeID>");
	        builder.append("<subTypeID>").append(subTypeId).append("</subTypeID>");
	        builder.append("</params>");
	        builder.append("</request>");

	        CommonResult resultEntity = DataAccessFacade.getInstance().request(builder.toString());

	        if (resultEntity.getErrorCode() == 0)
	        {
	        	
	            return parseServerTypes(resultEntity.getResultStr());
	        }
	        else
	        {
	        	return null;
	        }
    }
	
	/**
	 * Same row rules as parseServerList, but mapped onto ServerType: MID serverId, SID type, SN
	 * address, MN serverName, TID status.
	 */
	private static List parseServerTypes(String resultStr)
    {
		List crowds = new ArrayList();
        if (resultStr != null && !"".equals(resultStr) && resultStr.contains("<row id="))
        {
            try
            {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                try
                {
                    docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                }
                catch (ParserConfigurationException ignored)
                {
                    // 解析器不支持该特性时沿用默认设置
                }
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                InputSource is = new InputSource(new StringReader(resultStr));
                Document document = null;
                document = docBuilder.parse(is);
                NodeList nodes = document.getElementsByTagName("row");
                

                if (nodes != null && nodes.getLength() > 0)
                {
                    int len = nodes.getLength();
                    ServerType mode = null;

                    for (int i = 0; i < len; i++)
                    {
                        Element element = (Element)nodes.item(i);
                        
                        mode = new ServerType();

                        // The SID value stored here as type is what ServerItemListLoader later
                        // sends as subTypeID when this ServerType reaches ServerItemListActivity.
                        mode.setServerId(XmlUtil.getIntValue(element, "MID" ,0));

                        mode.setType(XmlUtil.getIntValue(element, "SID" ,0));

                        mode.setAddress(XmlUtil.getStringValue(element, "SN"));

                        mode.setServerName(XmlUtil.getStringValue(element, "MN"));

                        mode.setStatus(XmlUtil.getIntValue(element, "TID" ,0));

                        
                        crowds.add(mode);
                    }
                }
            }
            catch (Exception e)
            {
            	// As in parseServerList, an exception keeps the rows read before it.
            	return crowds;
            }
        }
        return crowds;
    }

	// 转义查询条件中的XML特殊字符
	private static String escapeXml(String text)
	{
		// Example: the condition a<b&c comes out as a&lt;b&amp;c. A null text skips every
		// replacement.
		if (text == null)
		{
			return null;
		}
		// & must be replaced first. Otherwise the & of entities made by the later replacements
		// would be escaped again, e.g. "<" would end as "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("'", "&apos;").replace("\"", "&quot;");
	}
}
