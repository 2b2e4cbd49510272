/*
 * Fetches the processing steps of one case record from the server and turns them into ProcessItem
 * objects. fetchOpinionList builds a getTransactProcess request with the record ID and an empty
 * card ID, sends it through DataAccessFacade and parses the reply only when the error code is 0;
 * parseOpinionXml turns each row element into one item.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;
import cn.com.pelrara.publicinspect.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class OpinionListDao  {
    /**
     * Returns null when the request gives no result or a non-zero error code, and otherwise a list
     * that may be empty; callers must handle both.
     */
    public static ArrayList fetchOpinionList(int recID){
        ArrayList opinionslist = null;
        LogUtil.logDebug("[ViewOpinionsDAO]", "开始获取督办意见列表.");
        StringBuilder transactXMl = new StringBuilder();
        transactXMl.append("<?xml version=\'1.0\' encoding=\'gb2312\'?>");
        transactXMl.append("<request>");
        transactXMl.append("<function name=\'getTransactProcess\'/>");
        transactXMl.append("<params>");
        transactXMl.append("<cardID></cardID>");
        // recID is written as a decimal int, so it needs no escaping; the request carries no other
        // variable data.
        transactXMl.append("<recID>").append(recID).append("</recID>");
        transactXMl.append("</params>");
        transactXMl.append("</request>");
        CommonResult result = DataAccessFacade.getInstance().request(transactXMl.toString());
        if (result != null){
           LogUtil.logDebug("[ViewOpinionsDAO]", "开始解析督办意见列表.");
            if(result.getErrorCode() == 0){
                String transactxml = result.getResultStr();
                opinionslist = parseOpinionXml(transactxml);
            }
            LogUtil.logDebug("[ViewOpinionsDAO]", "结束解析督办意见列表.");
        }
        LogUtil.logDebug("[ViewOpinionsDAO]", "结束获取督办意见列表.");
        return opinionslist;
    }
    /**
     * Never returns null or throws: any parse error is logged with the full XML, and the items
     * built so far are returned, including a partly filled row if the failure came mid-row.
     */
    private static ArrayList parseOpinionXml(String transactxml )
    {
        ArrayList opinionslist = new ArrayList();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // If the first feature is unsupported the second is not attempted, and the parser
                // is then used with its default settings.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputSource is = new InputSource(new StringReader(transactxml));
            Document doc = builder.parse(is);
            // getElementsByTagName searches the whole document, so row elements at any depth
            // count, in document order.
            NodeList rowlist = doc.getElementsByTagName("row");
            if((rowlist != null) && (rowlist.getLength() > 0)){
                int rowcount = rowlist.getLength();
                for (int i = 0;i < rowcount;i++){
                    // The item is added before its fields are read, so each row yields exactly one
                    // item even when every field tag is missing; fields not found keep
                    // ProcessItem's defaults.
                    ProcessItem processitem = new ProcessItem();
                    opinionslist.add(processitem);
                    Element row = (Element)rowlist.item(i);
                    NodeList ACTIONNAME = row.getElementsByTagName("ACTIONNAME");
                    // Each field takes the value of the first child node of the first matching tag
                    // inside the row; an empty tag leaves the field unset, and text split across
                    // several child nodes keeps only its first part.
                    if((ACTIONNAME != null) && (ACTIONNAME.getLength() > 0) && (ACTIONNAME.item(0).hasChildNodes())){
                        processitem.setProcess(ACTIONNAME.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList handler = row.getElementsByTagName("HUMANNAME");
                    if((handler != null) && (handler.getLength() > 0) && (handler.item(0).hasChildNodes())){
                        processitem.setHandler(handler.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList stage = row.getElementsByTagName("ACTDEFNAME");
                    if((stage != null) && (stage.getLength() > 0) && (stage.item(0).hasChildNodes())){
                        processitem.setStage(stage.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList time = row.getElementsByTagName("ACTIONTIME");
                    if((time != null) && (time.getLength() > 0) && (time.item(0).hasChildNodes())){
                        processitem.setTime(time.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList opinion = row.getElementsByTagName("DETAIL");
                    if((opinion != null) && (opinion.getLength() > 0) && (opinion.item(0).hasChildNodes())){
                        processitem.setOpinion(opinion.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList status = row.getElementsByTagName("NEXTACTDEFNAME");
                    if((status != null) && (status.getLength() > 0) && (status.item(0).hasChildNodes())){
                        processitem.setStatus(status.item(0).getFirstChild().getNodeValue());
                    }
                    // The setters do not follow the tag names: NEXTROLEPARTNAME is stored through
                    // setCaseNo and TITLE through setStageCode.
                    NodeList caseno = row.getElementsByTagName("NEXTROLEPARTNAME");
                    if((caseno != null) && (caseno.getLength() > 0) && (caseno.item(0).hasChildNodes())){
                        processitem.setCaseNo(caseno.item(0).getFirstChild().getNodeValue());
                    }
                    NodeList cardid = row.getElementsByTagName("TITLE");
                    if((cardid != null) && (cardid.getLength() > 0) && (cardid.item(0).hasChildNodes())){
                        processitem.setStageCode(cardid.item(0).getFirstChild().getNodeValue());
                    }
                }
            }
        }catch (Exception ex) {
            LogUtil.logError("[ViewOpinionsDAO]", "[parseXML]xml=" + transactxml + " exception=" + ex.getMessage());
        }
        return opinionslist;
    }
}
