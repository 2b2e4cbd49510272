/*
 * A SoapHttpTransport whose inherited connectTimeout and readTimeout fields can be set through
 * setters after construction.
 */
package cn.com.im.basetlibrary.util;

import cn.com.pelrara.publicinspect.SoapHttpTransport;

/**
 * ServerUtil使用的SOAP传输，超时以setter设置.
 */
public class HttpTransportAndroid extends SoapHttpTransport
{
	public HttpTransportAndroid(String url)
	{
		super(url);
	}

	public void setConnectTimeout(int timeout)
	{
		connectTimeout = timeout;
	}

	public void setReadTimeout(int timeout)
	{
		readTimeout = timeout;
	}
}
