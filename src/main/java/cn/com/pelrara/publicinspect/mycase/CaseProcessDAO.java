/*
 * Talks to the server through DataAccessFacade with hand-built gb2312 XML requests: fetching a
 * case's process steps, submitting a comment, and mapping a task number to a recid. getProcessList
 * runs request, then parseCommonResult, then parseXML. It turns each "row" element of the reply
 * into a CaseProcessBo. The other two calls only check the result's error code, and
 * queryRecidByTaskNum also returns its result string. Each instance keeps no state between calls.
 */
package cn.com.pelrara.publicinspect.mycase;

import android.text.TextUtils;

import cn.com.pelrara.publicinspect.LogUtil;
import cn.com.pelrara.publicinspect.CommonResult;
import cn.com.pelrara.publicinspect.DataAccessFacade;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CaseProcessDAO {
	
	public static final String TAG = "[CaseProcessDAO]";

	/**
	 * desc:根据事件id去服务端查询事件流程
	 * @param recId
	 * @return
	 */
	public ArrayList<CaseProcessBo> getProcessList(int recId) {

		ArrayList<CaseProcessBo> cpbos = null;
		// recId is an int, so it can be concatenated straight into the XML without escaping.
		String requestXML = "<?xml version='1.0' encoding='gb2312'?><request><function name='getCaseProcess'/><params>"
				+ "<recid>" + recId + "</recid>" + "</params></request>";
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		// A null result makes the method return null rather than an empty list, so callers must
		// check for both.
		if (commonResult != null) {
			cpbos = parseCommonResult(commonResult);
		}
		return cpbos;
	}

	/**
	 * desc:解析返回结果
	 * @param commonResult
	 * @return
	 */
	private ArrayList<CaseProcessBo> parseCommonResult(CommonResult commonResult) {
		ArrayList<CaseProcessBo> cpbos = null;
		// Any nonzero error code also yields null. Only code 0 reaches the XML parser.
		if (commonResult.getErrorCode() == 0) {
			String xml = commonResult.getResultStr();
			cpbos = parseXML(xml);
		}
		return cpbos;
	}

	/**
	 * desc:解析xml
	 * @param xml
	 * @return
	 */
	private ArrayList<CaseProcessBo> parseXML(String xml) {
		
		// Created before the try block, so a failure part-way through still returns the rows added
		// so far instead of null.
		ArrayList<CaseProcessBo> cpbos = new ArrayList<CaseProcessBo>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(new InputSource(new StringReader(xml)));
			// Matches "row" elements at any depth, in document order. No rows gives an empty list.
			NodeList nodelist = doc.getElementsByTagName("row");
			if (nodelist != null) {
				if (nodelist.getLength() > 0) {
					int nRowLength = nodelist.getLength();
					for (int i = 0; i < nRowLength; i++) {
						CaseProcessBo bo = new CaseProcessBo();
						// The object is added before its fields are read. If a later parseInt
						// throws, this row stays in the list half filled and every following row
						// is skipped.
						cpbos.add(bo);
						Element ele = (Element) nodelist.item(i);
						NodeList nlField;
						String strValue;

						// Each field uses only the first matching descendant and the value of its
						// first child node. An empty or missing element leaves the field at its
						// default.
						nlField = ele.getElementsByTagName("ACTID");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								// A non-numeric value throws NumberFormatException, which the
								// catch below logs, ending the whole parse.
								bo.setActId(Integer.parseInt(strValue));
							}
						}

						nlField = ele.getElementsByTagName("ACTDEFNAME");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								bo.setActDefName(strValue);
							}
						}

						nlField = ele.getElementsByTagName("CREATETIME");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								bo.setCreateTime(strValue);
							}
						}

						nlField = ele.getElementsByTagName("RECID");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								bo.setRecId(Integer.parseInt(strValue));
							}
						}

						nlField = ele.getElementsByTagName("UNITNAME");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								bo.setUnitName(strValue);
							}
						}

						nlField = ele.getElementsByTagName("PREACTOPINION");
						if (nlField != null && nlField.getLength() > 0) {
							if (nlField.item(0).hasChildNodes()) {
								strValue = nlField.item(0).getFirstChild().getNodeValue();
								bo.setPreActOpinion(strValue);
							}
						}

					}
				}
			}
		} catch (Exception e) {
			// The entire reply is written to the log along with the exception message.
			LogUtil.logError(TAG, "[parseXML]xml=" + xml + " exception=" + e.getMessage());
		}
		return cpbos;
	}

	
	/**
	 * desc:提交点评判断是否成功
	 * @param recid
	 * @param comment
	 * @return
	 */
	public boolean submitComment(int recid,String comment) {
		boolean isSuccess = false;
		String requestXML = "<?xml version='1.0' encoding='gb2312'?><request><function name='submitComment'/><params>"
				+ "<reportid>"+recid+"</reportid>"
				+ "<comment>"+(comment == null ? null : TextUtils.htmlEncode(comment))+"</comment>" 
				+ "</params></request>";
		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		// true only when a result came back with error code 0. A null result and any other code
		// both give false.
		if (commonResult != null && commonResult.getErrorCode() == 0)
		{
			 return true;
		}
		return isSuccess;
	}
	
	/**
	 * desc:根据事项编号查询recid
	 * @param taskNum
	 * @return
	 */
	public String queryRecidByTaskNum(String taskNum) {
		String recid = null;

		String requestXML = "<?xml version='1.0' encoding='gb2312'?>"
				+ "<request><function name='queryRecidByTaskNum'/><params>"
				+ "<taskNum>" + (taskNum == null ? null : TextUtils.htmlEncode(taskNum)) + "</taskNum>" 
				+ "</params></request>";

		CommonResult commonResult = DataAccessFacade.getInstance().request(requestXML);
		if (commonResult != null && commonResult.getErrorCode() == 0) 
		{
			// The whole result string is returned unchanged as the recid, with no XML parsing.
			// null means no result or a nonzero code.
			recid = commonResult.getResultStr();
		}
		return recid;
	}
	
}
