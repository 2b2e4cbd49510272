/*
 * Sends an XML request to the server's Inspector SOAP service and wraps the reply in CommonResult.
 * invoke first inserts product and citycode elements before "<function" when missing, then in JSON
 * mode converts the XML with convertXmlToJson and DES-encrypts the JSON before placing it in the
 * "request" property. JSON conversion failures and call failures come back as error code -999
 * instead of exceptions. The static AppConfig.checkUpdateEnabled flag is read and may be set here,
 * so it is shared with other users of AppConfig.
 */
package cn.com.pelrara.publicinspect;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONStringer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

public final class WebServiceClient
{
	private DesCipherHelper encryptor = new DesCipherHelper();

	public final CommonResult invoke(String xml, String url)
	{
		CommonResult rs = new CommonResult();
		try
		{
			// indexOf > 0 requires "<function" to exist past position 0, and replace inserts
			// before every occurrence; e.g. "<r><function name='x'>" becomes "<r><product
			// name='11'/><function name='x'>".
			if (xml != null && !xml.contains("<product name='") && xml.indexOf("<function") > 0) {
				xml = xml.replace("<function", "<product name='11'/><function");
			}
			if (xml != null && !xml.contains("<citycode name='") && xml.indexOf("<function") > 0) {
				xml = xml.replace("<function", "<citycode name='" + AppConfig.getCityCode() + "'/><function");
			}
			SoapRequest request = new SoapRequest("http://service.example/", AppConfig.getProcessName());
			// JSON needs both checkUpdateEnabled and isJsonEnabled; when checkUpdateEnabled is
			// false this request goes as plain XML and the flag is set, so following calls can use
			// JSON.
			if (AppConfig.checkUpdateEnabled && AppConfig.isJsonEnabled()) {
				LogUtil.logVerbose("[WebServiceClient]", "本次请求使用json");
				String jsonRequestMessageBody = convertXmlToJson(xml);
				if (jsonRequestMessageBody != null) {
					xml = jsonRequestMessageBody;
					LogUtil.logDebug("[WebServiceClient]", "[invoke]加密前为[" + jsonRequestMessageBody + "]");
					// The encrypted JSON replaces the XML as the SOAP payload, and the two log
					// lines record it before and after encryption.
					xml = this.encryptor.encrypt(jsonRequestMessageBody);
					LogUtil.logDebug("[WebServiceClient]", "[invoke]加密后为[" + xml + "]");
				}
				else {
					LogUtil.logError("[WebServiceClient]", "xml转换json失败,本次请求失败" + xml);
					rs.setErrorCode(-999);
					rs.setErrorDesc("客户端xml转换json失败");
					return rs;
				}
			}
			else if (!AppConfig.checkUpdateEnabled) {
				AppConfig.checkUpdateEnabled = true;
			}
			request.addProperty("request", xml);
			SoapRequestEnvelope envelope = new SoapRequestEnvelope();
			envelope.setRequest(request);
			// Endpoint is url plus "/services/Inspector?wsdl", with 20-second connect and read
			// timeouts.
			SoapHttpTransport transport = new SoapHttpTransport(url + "/services/Inspector?wsdl");
			transport.debug = true;
			transport.connectTimeout = 20000;
			transport.readTimeout = 20000;
			transport.call("", envelope);
			Object obj = envelope.getResponse();
			// The response object's string form is handed to CommonResult to parse.
			rs = new CommonResult(obj.toString());
		}
		catch (Exception exception)
		{
			// The caller sees the same network-error text whatever the cause; the real message
			// only reaches the log.
			LogUtil.logError("[WebServiceClient]", "[invoke]xml=" + xml + ";\n" + exception.getMessage());
			rs.setErrorCode(-999);
			rs.setErrorDesc("网络连接错误,请检查手机数据连接是否有误.");
		}
		return rs;
	}
	
	/**
	 * Builds {"request":{"product":..,"citycode":..,"function":..,"params":{..}}} from the name
	 * attributes of the first product, citycode and function elements and the direct children of
	 * params, each mapped to its first child's value or "" when empty; e.g. <a>1</a><b/> gives
	 * "a":"1","b":"". A missing element throws NullPointerException, which is caught, so null is
	 * returned and invoke reports -999.
	 */
	private static String convertXmlToJson(String xml) {
		String resultJson = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder documentBuilder = factory.newDocumentBuilder();
			InputSource source = new InputSource(new StringReader(xml));
			Document document = documentBuilder.parse(source);
			JSONStringer jsonStringer = new JSONStringer();
			Element root = document.getDocumentElement();
			Element product = (Element) root.getElementsByTagName("product").item(0);
			jsonStringer.object();
			jsonStringer.key("request");
			{
				jsonStringer.object();
				jsonStringer.key("product").value(product.getAttribute("name"));
				
				Element citycode = (Element) root.getElementsByTagName("citycode").item(0);
				jsonStringer.key("citycode").value(citycode.getAttribute("name"));
				
				Element function = (Element) root.getElementsByTagName("function").item(0);
				jsonStringer.key("function").value(function.getAttribute("name"));
				
				Element params = (Element)root.getElementsByTagName("params").item(0);
				jsonStringer.key("params");
				{
					jsonStringer.object();
					
					NodeList nodes = params.getChildNodes();
					for (int i = 0; i < nodes.getLength(); i++) {
						Element param = (Element)nodes.item(i);
						if (param.getFirstChild() == null) {
							jsonStringer.key(param.getNodeName()).value("");
						}
						else {
							jsonStringer.key(param.getNodeName()).value(param.getFirstChild().getNodeValue());
						}
					}
					
					jsonStringer.endObject();
				}
				
				jsonStringer.endObject();
			}
			jsonStringer.endObject();

			resultJson = jsonStringer.toString();
		}
		catch (ParserConfigurationException ex) {
			LogUtil.logErrorWithException("[WebServiceClient]", "[ParserConfigurationException]xml转换json失败", ex);
		}
		catch (SAXException ex) {
			LogUtil.logErrorWithException("[WebServiceClient]", "[SAXException]xml转换json失败", ex);
		}
		catch (IOException ex) {
			LogUtil.logErrorWithException("[WebServiceClient]", "[IOException]xml转换json失败", ex);
		}
		catch (JSONException ex) {
			LogUtil.logErrorWithException("[WebServiceClient]", "[JSONException]xml转换json失败", ex);
		}
		catch (NullPointerException ex) {
			LogUtil.logErrorWithException("[WebServiceClient]", "[NullPointerException]xml转换json失败", ex);
		}
		return resultJson;
	}
}
