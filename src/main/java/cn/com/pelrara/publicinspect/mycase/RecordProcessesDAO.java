/*
 * Fetches and parses the handling steps of one case. getProcessList builds a request document for
 * the recID and sends it through DataAccessFacade. A non-null reply goes to parseCommonResult,
 * which parses the result string only when the error code is 0. parseXML turns each row element
 * into a RecordProcessBO. The result is null when there is no reply, a non-zero error code or a
 * parse failure, and an empty list when the reply holds no rows.
 */
package cn.com.pelrara.publicinspect.mycase;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 获取办理意见列表
 */
public class RecordProcessesDAO
{
	private static final String TAG = "[ViewOpinionsDAO]";
	
	public ArrayList<RecordProcessBO> getProcessList(int recID)
	{
		return getProcessList(recID, false);
	}
	
	public ArrayList<RecordProcessBO> getProcessList(int recID, boolean isZFTCGCZ)
	{
		LogUtil.logDebug(TAG, "开始获取督办意见列表.");
		ArrayList<RecordProcessBO> alBOs = null;
		// The request calls the getTransactProcess function, with recID inserted into the text as
		// a number.
		String requestXML = "<?xml version='1.0' encoding='gb2312'?><request><function name='getTransactProcess'/><params><cardID>"
				+// NOXLATE
	                    "</cardID><recID>" + recID + "</recID></params></request>";// NOXLATE
		
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		
		if (commonResult != null)
		{
			alBOs = parseCommonResult(commonResult);
		}
		LogUtil.logDebug(TAG, "结束获取督办意见列表.");
		return alBOs;
	}
	
	private ArrayList<RecordProcessBO> parseCommonResult(CommonResult commonResult)
	{
		LogUtil.logDebug(TAG, "开始解析督办意见列表.");
		ArrayList<RecordProcessBO> alBOs = null;
		
		// A non-zero error code yields null, the same as no reply at all.
		if (commonResult.getErrorCode() == 0)// 服务器正常返回
		{
			String xml = commonResult.getResultStr();
			alBOs = parseXML(xml);
		}
		
		LogUtil.logDebug(TAG, "结束解析督办意见列表.");
		return alBOs;
	}
	
	private ArrayList<RecordProcessBO> parseXML(String xml)
	{
		ArrayList<RecordProcessBO> alBOs = new ArrayList<RecordProcessBO>();
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止DTD和外部实体，部分解析器不支持该特性时忽略
			try
			{
				// Where supported, documents containing a DOCTYPE are rejected; a parser lacking
				// the feature throws ParserConfigurationException, which is logged, and parsing
				// goes on without it.
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (ParserConfigurationException pce)
			{
				LogUtil.logDebug(TAG, "[parseXML]disallow-doctype-decl not supported");
			}
			// Entity references are left unexpanded in the parsed tree.
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			StringReader sr = new StringReader(xml);
			InputSource is = new InputSource(sr);
			Document document = db.parse(is);
			// getElementsByTagName searches all descendants, so row elements at any depth are
			// collected in document order.
			NodeList nodelist = document.getElementsByTagName("row");
			if (nodelist != null && nodelist.getLength() > 0)
			{
				int nRowLength = nodelist.getLength();
				NodeList nlField;
				for (int i = 0; i < nRowLength; i++)
				{
					// The BO is added before its fields are read, so a row with none of the
					// expected children still yields an empty BO in the list.
					RecordProcessBO bo = new RecordProcessBO();
					alBOs.add(bo);
					Element ele = (Element)nodelist.item(i);
					// Each field takes the first matching descendant of the row; a missing or
					// empty element leaves that setter uncalled, so the BO keeps its default. Only
					// the first child node's value is read.
					nlField = ele.getElementsByTagName("ACTIONNAME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setActionName(strValue);
						}
					}
					nlField = ele.getElementsByTagName("HUMANNAME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setHumanName(strValue);
						}
					}
					nlField = ele.getElementsByTagName("ACTDEFNAME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setActionDefName(strValue);
						}
					}
					nlField = ele.getElementsByTagName("ACTIONTIME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setActionTime(strValue);
						}
					}
					nlField = ele.getElementsByTagName("DETAIL");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setDetail(strValue);
						}
					}
					nlField = ele.getElementsByTagName("NEXTACTDEFNAME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setNextActDefName(strValue);
						}
					}
					nlField = ele.getElementsByTagName("NEXTROLEPARTNAME");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setNextRolePartName(strValue);
						}
					}
					nlField = ele.getElementsByTagName("TITLE");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setTitle(strValue);
						}
					}
					nlField = ele.getElementsByTagName("TEL");
					if (nlField != null && nlField.getLength() > 0)
					{
						if (nlField.item(0).hasChildNodes())
						{
							String strValue = nlField.item(0).getFirstChild()
									.getNodeValue();
							bo.setTel(strValue);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			LogUtil.logError(TAG, "[parseXML]xml=" + xml + " exception="
					+ e.getMessage());
			// Any failure discards the rows parsed so far and returns null rather than a partial
			// list.
			alBOs = null;
		}
		
		return alBOs;
	}
}
