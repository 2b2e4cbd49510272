/*
 * Builds XML request strings for the work-guide service, sends them through the DataAccessFacade
 * singleton and turns the returned XML rows into WorkProcess or WorkGuideType lists. The public
 * get methods return null when the result's error code is not 0 and a possibly empty list
 * otherwise, so callers can tell a failed request from one with no rows. The request methods
 * return the raw CommonResult for callers that parse it themselves. Both parsers share the same
 * guard, DOCTYPE setting and row loop and differ only in which fields they read.
 */
package cn.com.pelrara.publicinspect.workguide;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.XmlUtil;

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

/**
 * 工作指引接口
 */
public final class WorkGuideRequests {
    /**
     * 获取工作指引流程详细
     * @param processId 流程编号
     */
    public static List getWorkProcessDetail(int processId) {
        // Sends the request first and parses only on success; the parsed list may be empty when
        // the response holds no rows.
        CommonResult result = requestWorkProcessDetail(processId);
        if (result.getErrorCode() == 0) {
            return parseProcesses(result.getResultStr());
        }
        return null;
    }

    /**
     * 请求工作指引流程详细，结果由调用方解析
     * @param processId 流程编号
     */
    public static CommonResult requestWorkProcessDetail(int processId) {
        // The envelope names the product and the getWorkProcessDetail function, and passes the
        // process ID as the only parameter.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>");
        sb.append("<request><product name='");
        sb.append(11);
        sb.append("'/><function name='getWorkProcessDetail'/>");
        sb.append("<params><id>");
        sb.append(processId);
        sb.append("</id></params></request>");
        String xmlStr = sb.toString();
        return DataAccessFacade.getInstance().request(xmlStr);
    }

    /**
     * 获取工作指引流程列表
     * @param searchStr   -搜索条件
     * @param startId     -起始ID
     * @param subTypeId   -小类型ID
     */
    public static List getWorkProcessList(String searchStr, int startId, int subTypeId) {
        CommonResult result = requestWorkProcessList(searchStr, startId, subTypeId);
        if (result.getErrorCode() == 0) {
            return parseProcesses(result.getResultStr());
        }
        return null;
    }

    /**
     * 请求工作指引流程列表，结果由调用方解析（参数同getWorkProcessList）
     */
    public static CommonResult requestWorkProcessList(String searchStr, int startId, int subTypeId) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>");
        sb.append("<request><product name='");
        sb.append(11);
        sb.append("'/><function name='getWorkProcessList'/>");
        // startID is the paging cursor, normally the ID of the last process already shown;
        // mainTypeID is always sent as 0 and only the sub type filters the list.
        sb.append("<params><startID>");
        sb.append(startId);
        sb.append("</startID><condition>");
        // The search text is escaped so characters such as < or & in user input cannot break the
        // request XML.
        sb.append(escapeXml(searchStr));
        sb.append("</condition><mainTypeID>0</mainTypeID><subTypeID>");
        sb.append(subTypeId);
        sb.append("</subTypeID></params></request>");
        String xmlStr = sb.toString();
        return DataAccessFacade.getInstance().request(xmlStr);
    }

    /**
     * 解析流程列表
     */
    private static List parseProcesses(String xmlStr) {
        List resultList = new ArrayList();
        // A response without any "<row id=" text is treated as having no rows and yields an empty
        // list without running the parser.
        if (xmlStr == null || "".equals(xmlStr) || !xmlStr.contains("<row id=")) {
            return resultList;
        }
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            // The DOCTYPE restriction is set on the factory before newDocumentBuilder, because a
            // builder takes its settings from the factory when it is created.
            disallowDoctype(dbf);
            db = dbf.newDocumentBuilder();
            Document document = db.parse(new InputSource(new StringReader(xmlStr)));

            WorkProcess bo = null;
            // Matches row elements at any depth, in document order, so nesting in the response
            // does not change which rows are read.
            NodeList nodeList = document.getElementsByTagName("row");
            if (nodeList != null && nodeList.getLength() > 0) {
                int nodesLength = nodeList.getLength();
                for (int i = 0; i < nodesLength; i++) {
                    Element element = (Element) nodeList.item(i);
                    bo = new WorkProcess();
                    bo.setMainTypeId(XmlUtil.getInt(element, "MID", 0));
                    bo.setSubTypeId(XmlUtil.getInt(element, "SID", 0));
                    bo.setSubTypeName(XmlUtil.getString(element, "SN"));
                    bo.setMainTypeName(XmlUtil.getString(element, "MN"));
                    bo.setName(XmlUtil.getString(element, "WN"));
                    bo.setContent(XmlUtil.getString(element, "WC"));
                    bo.setId(XmlUtil.getInt(element, "ID", 0));
                    resultList.add(bo);
                }
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 获取工作指引类别列表
     * 
     * @param searchStr   -搜索条件
     * @param startId     -起始ID
     * @param mainTypeId  -大类型ID
     * @param subTypeId   -小类型ID
     */
    public static List getWorkGuideTypeList(String searchStr, int startId, int mainTypeId, int subTypeId) {
        // Unlike the process calls, this builds, sends and parses in one method and has no
        // separate request method.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version='1.0' encoding='gb2312'?>");
        sb.append("<request><product name='");
        sb.append(11);
        sb.append("'/><function name='getWorkGuideTypeList'/>");
        sb.append("<params><startID>");
        sb.append(startId);
        sb.append("</startID><condition>");
        sb.append(escapeXml(searchStr));
        sb.append("</condition><mainTypeID>");
        // Callers choose the filters: the top-level list sends 0 for both type IDs, while the sub
        // list sends the chosen main type and -1 for the sub type.
        sb.append(mainTypeId);
        sb.append("</mainTypeID><subTypeID>");
        sb.append(subTypeId);
        sb.append("</subTypeID></params></request>");
        String xmlStr = sb.toString();
        CommonResult result = DataAccessFacade.getInstance().request(xmlStr);
        if (result.getErrorCode() == 0) {
            return parseTypes(result.getResultStr());
        }
        return null;
    }

    private static List parseTypes(String xmlStr) {
        List resultList = new ArrayList();
        // Same guard as parseProcesses: no row marker means an empty list, which callers treat as
        // a successful empty page.
        if (xmlStr == null || "".equals(xmlStr) || !xmlStr.contains("<row id=")) {
            return resultList;
        }
        DocumentBuilderFactory dbf = null;
        DocumentBuilder db = null;
        try {
            dbf = DocumentBuilderFactory.newInstance();
            disallowDoctype(dbf);
            db = dbf.newDocumentBuilder();
            Document document = db.parse(new InputSource(new StringReader(xmlStr)));

            WorkGuideType bo = null;
            NodeList nodeList = document.getElementsByTagName("row");
            if (nodeList != null && nodeList.getLength() > 0) {
                int nodesLength = nodeList.getLength();
                for (int i = 0; i < nodesLength; i++) {
                    Element element = (Element) nodeList.item(i);
                    bo = new WorkGuideType();
                    bo.setMainTypeId(XmlUtil.getInt(element, "MID", 0));
                    bo.setSubTypeId(XmlUtil.getInt(element, "SID", 0));
                    bo.setSubTypeName(XmlUtil.getString(element, "SN"));
                    bo.setMainTypeName(XmlUtil.getString(element, "MN"));
                    // Unlike process rows, category rows carry a TID value instead of name,
                    // content and ID.
                    bo.setTypeId(XmlUtil.getInt(element, "TID", 0));
                    resultList.add(bo);
                }
            }
        } catch (Exception e) {
        }
        return resultList;
    }

    /**
     * 禁止DOCTYPE声明,解析器不支持时忽略
     */
    private static void disallowDoctype(DocumentBuilderFactory dbf) {
        try {
            // If the parser does not support this feature, the ParserConfigurationException is
            // ignored and parsing goes ahead with the factory's other settings.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
        }
    }

    /**
     * 转义XML特殊字符
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // Ampersands are replaced first so the entities added afterwards are not escaped again;
        // for example, "a<b" becomes "a&lt;b" rather than "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }


}
