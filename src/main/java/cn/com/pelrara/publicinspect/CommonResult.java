package cn.com.pelrara.publicinspect;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <p>
 * 描述：CommonResult用来保存服务端返回的处理结果.
 */
public final class CommonResult
{
    /**
     * 业务处理结果错误码.
     */
    private int errorCode = -1;
    /**
     * 业务处理结果描述.
     */
    private String errorDesc = "";
    /**
     * 保存服务器返回的业务数据.
     */
    private String resultStr = "";
    /**
     * 服务器返回结果类型.
     */
    private ResultType resultType = ResultType.TYPE_ERROR;

    /**
     * 默认构造函数.
     */
    public CommonResult()
    {
    }

    /**
     * 通过传入错误码、错误描述、结果串的方式直接构造.
     * 
     * @param aError
     *            错误码
     * @param aDesc
     *            错误描述
     * @param aResult
     *            结果串
     */
    public CommonResult(int aError, String aDesc, String aResult)
    {
        this.errorCode = aError;
        this.errorDesc = aDesc;
        this.resultStr = aResult;
    }

    /**
     * 通过指定的xml串构造一个CommonResult.
     * 
     * @param xml
     *            xml串
     */
    public CommonResult(String xml)
    {
        if (xml == null || xml.equals(""))
        {
            errorDesc = "返回的xml字符串为空.";
            return;
        }
        
        if (!xml.startsWith("{") || !xml.endsWith("}")) //非json，解密
            if (!xml.contains("<?xml version='1.0' encoding='UTF-8'?>")) //非xml，说明加密了.
                xml = decrypt(xml);
        
        if (xml.contains("<?xml version='1.0' encoding='UTF-8'?>"))
        {
            parseXML(xml);
            resultType = ResultType.TYPE_XML;
        }
        else
        {
            parseJson(xml);
            resultType = ResultType.TYPE_JSON;
        }
    }
    
    private void parseXML(String xml)
    {
        if (xml == null || "".equals(xml))
        {
            errorDesc = "返回的xml字符串为空.";
            return;
        }

        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try
            {
                // 禁止DOCTYPE声明，防止外部实体注入
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (ParserConfigurationException e)
            {
                // 解析器不支持该特性时沿用默认设置
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new InputSource(new StringReader(xml)));

            // errorCode
            NodeList errCodeNodeList = doc.getElementsByTagName("errorCode");
            if (errCodeNodeList == null || errCodeNodeList.getLength() != 1
                    || !errCodeNodeList.item(0).hasChildNodes())
            {
                errorDesc = "返回的xml字符串格式错误：未找到<errorCode>节点.";
                return;
            }
            errorCode = Integer.valueOf(errCodeNodeList.item(0).getFirstChild()
                    .getNodeValue());

            // errorDesc
            NodeList errDescNodeList = doc.getElementsByTagName("errorDesc");
            if (errDescNodeList != null && errDescNodeList.getLength() == 1
                    && errDescNodeList.item(0).hasChildNodes())
            {
                if (errDescNodeList.item(0).getFirstChild().getNodeType() != Node.TEXT_NODE)
                    errorDesc = XmlUtil.getNodeText(xml, "errorDesc");
                else
                    errorDesc = errDescNodeList.item(0).getFirstChild()
                            .getNodeValue();
            }

            // resultStr
            NodeList resultStrNodeList = doc.getElementsByTagName("resultStr");
            if (resultStrNodeList != null && resultStrNodeList.getLength() == 1
                    && resultStrNodeList.item(0).hasChildNodes())
            {
                if (resultStrNodeList.item(0).getFirstChild().getNodeType() != Node.TEXT_NODE)
                    resultStr = XmlUtil.getNodeText(xml, "resultStr");
                else
                    resultStr = resultStrNodeList.item(0).getFirstChild()
                            .getNodeValue();
            }
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[CommonResult]", "[parseXML]xml="
                    + xml, ex);
        }
    }

    private void parseJson(String json)
    {
        if (json == null || "".equals(json))
        {
            errorDesc = "返回的json字符串为空.";
            return;
        }
        
        JSONTokener jsonTokener = new JSONTokener(json);
        JSONObject object;
        try
        {
            object = (JSONObject) jsonTokener.nextValue();
            try
            {
                object = (JSONObject) object.get("commonResult");
                errorCode = NumberParser.parseInt(
                        object.getJSONArray("errorCode").getString(0), -1);
                errorDesc = object.getJSONArray("errorDesc").getString(0);
                resultStr = object.getJSONArray("resultStr").getString(0);
            }
            catch (Exception ex)
            {
                LogUtil.logErrorWithException("[CommonResult]", "[parseJson]json=" + json,
                        ex);
                
                errorCode = object.getInt("code");
                errorDesc = object.getString("message");
                JSONObject data = (JSONObject)object.get("data");
                resultStr = data.getString("identifyCode");
            }
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[CommonResult]", "[parseJson]json=" + json,
                    ex);
            errorCode = -1;
            errorDesc = "";
            resultStr = "";
        }
    }

    /**
     * 解密服务器返回的结果.
     * 
     * @param resultStr
     *            待解密的服务器返回结果.
     * @return 解密后的结果.
     */
    private static String decrypt(String resultStr)
    {
        try
        {
            DesCipherHelper helper = new DesCipherHelper((byte) 0);
            return helper.decrypt(resultStr);
        }
        catch (Exception e)
        {
            LogUtil.logErrorWithException("[CommonResult]", "[decrypt]解密发生错误："
                    + e.getMessage(), e);

            String errStr = "<?xml version='1.0' encoding='UTF-8'?>"
                    + "<commonResult>" + "<errorCode>-1</errorCode>"
                    + "<errorDesc>客户端解密数据发生错误</errorDesc>" + "<resultStr></resultStr>"
                    + "</commonResult>";
            return errStr;
        }
    }

    /**
     * 设置业务处理结果错误码.
     * 
     * @param data
     *            业务处理结果错误码.
     */
    public void setErrorCode(int data)
    {
        this.errorCode = data;
    }

    /**
     * 获取业务处理结果错误码.
     * 
     * @return 业务处理结果错误码.
     */
    public int getErrorCode()
    {
        return this.errorCode;
    }

    /**
     * 设置业务处理结果描述.
     * 
     * @param data
     *            业务处理结果描述.
     */
    public void setErrorDesc(String data)
    {
        this.errorDesc = data;
    }

    /**
     * 取得业务处理结果描述.
     * 
     * @return 业务处理结果描述.
     */
    public String getErrorDesc()
    {
        return this.errorDesc;
    }

    /**
     * 获取业务处理结果串.
     * 
     * @return 业务处理结果串.
     */
    public String getResultStr()
    {
        return this.resultStr;
    }

    /**
     * 获取boName对应的对象列表.
     *
     * @param boName
     *            Bo名称.
     * @return boName对应的Bo对象列表.
     */
    public List getBoList(String boName)
    {
        List dataList = null;
        if (boName == null || boName.equals(""))
        {
            return null;
        }

        if (resultStr == null)
        {
            return null;
        }
        else if (resultStr.equals(""))
        {
            dataList = new ArrayList();
            return dataList;
        }
        
        try
        {
            dataList = BoFactory.create(boName, resultType).parseList(resultStr);
        }
        catch (Exception ex)
        {
            LogUtil.logErrorWithException("[CommonResult]", "getBoList失败 boName ："
                    + boName, ex);
        }

        return dataList;
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("errorCode:[").append(errorCode);
        buffer.append("]\n");
        buffer.append("errorDesc:[").append(errorDesc);
        buffer.append("]\n");
        buffer.append("resultStr:[");
        int length = resultStr.length() > 100 ? 100 : resultStr.length();
        buffer.append(resultStr.substring(0, length));
        buffer.append("]");
        return buffer.toString();
    }
}
