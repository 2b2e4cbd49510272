/*
 * Builds an XML request that carries a list of IM messages as JSON and posts it to a SOAP
 * "process" operation on a server. The single-message sendIMMsg wraps its message in a list and
 * delegates to the list version. The list version turns the list into the request string with
 * getSendIMMsgParamRequest, then sends it through requestServer. requestServer uses
 * HttpTransportAndroid with equal connect and read timeouts, and returns the envelope result as a
 * string, or null if anything throws.
 */
package cn.com.im.basetlibrary.util;

import cn.com.pelrara.publicinspect.SoapEnvelope;
import cn.com.pelrara.publicinspect.SoapRequest;
import cn.com.im.basetlibrary.bean.BasePelraraMsg;
import cn.com.im.basetlibrary.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerUtil {

	/**
	 * Used as both the connect timeout and the read timeout of each call.
	 */
	private final static int TIMEOUT = 60000;

	private final static String SERVICE_NAME = "/services/Inspector?wsdl";
	private final static String NAMESPACE = "http://inspect.mi.pelrara.com.cn/";

	/**
	 * 发送im消息给comserver
	 * 
	 * @param serverName
	 *            服务器名称:host:port/comserver ,如：localhost:8080/zx
	 * @param msgs
	 */
	public static void sendIMMsg(String serverName, List msgs) {
		String xml = getSendIMMsgParamRequest(msgs);
		requestServer(xml, getServerName(serverName));
	}

	/**
	 * 发送单条im消息给comserver
	 * 
	 * @param serverName
	 *            服务器名称:host:port/comserver ,如：localhost:8080/zx
	 * @param msg
	 */
	public static void sendIMMsg(String serverName, BasePelraraMsg msg) {
		List msgs = new ArrayList();
		msgs.add(msg);
		sendIMMsg(serverName, msgs);
	}

	/**
	 * Calling this twice is harmless, because a name that already contains SERVICE_NAME comes back
	 * unchanged. Example: "localhost:8080/zx" becomes "localhost:8080/zx/services/Inspector?wsdl",
	 * and a null name gets the same result.
	 */
	private static String getServerName(String serverName) {
		if (serverName == null)
			serverName = "localhost:8080/zx";
		else if(serverName.indexOf(SERVICE_NAME)>=0)
			return serverName;
		return serverName + SERVICE_NAME;
	}

	private static String getSendIMMsgParamRequest(List msgs) {
		// A null list gives a null request string, which sendIMMsg still passes on to
		// requestServer.
		if (msgs == null)
			return null;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='gb2312'?><request>");
		sb.append("<product name='68'/>");
		sb.append("<function name='sendIMMsg'/><params>");		
		sb.append("<msgs>").append(JsonUtil.toJson(msgs)).append("</msgs>");
		sb.append("</params></request>");
		return sb.toString();
	}

	public static String requestServer(String request, String serverName) {
		try {
			SoapRequest req = new SoapRequest(NAMESPACE, "process");
			req.addProperty("request", request);
			SoapEnvelope envelope = new SoapEnvelope();
			envelope.body = req;
			// sendIMMsg hands in a name that getServerName already ended with SERVICE_NAME.
			HttpTransportAndroid ht = new HttpTransportAndroid(getServerName(serverName));
			ht.debug = true;
			ht.setConnectTimeout(TIMEOUT);
			ht.setReadTimeout(TIMEOUT);

			ht.call("", envelope);
			String response = envelope.getResult().toString();
			return response;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception; sendIMMsg ignores the return value either way.
		return null;
	}
}
