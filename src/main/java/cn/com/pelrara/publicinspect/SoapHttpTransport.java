/*
 * Posts a SOAP envelope over HttpURLConnection and hands the answer back to the envelope to parse.
 * Both timeouts are in milliseconds, 20 seconds by default.
 */
package cn.com.pelrara.publicinspect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通过HttpURLConnection以POST方式发送SOAP 1.1信封并解析应答.
 */
public class SoapHttpTransport
{
	public boolean debug;
	public int connectTimeout = 20000;
	public int readTimeout = 20000;
	protected final String url;

	public SoapHttpTransport(String url)
	{
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception
	{
		// The envelope is serialized before the connection is opened, so a body that is not a
		// SoapRequest fails before any network use.
		byte[] request = envelope.toXml().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// With no action given, the header is sent as an empty string.
			conn.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int status = conn.getResponseCode();
			// For status 400 and above the error stream is read, so a SOAP Fault sent with an
			// error status still reaches parseResponse and becomes its IOException.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			// getErrorStream may return null; the loop then reads nothing and parseResponse gets
			// an empty string.
			for (int n; in != null && (n = in.read(bytes)) > 0;)
				buffer.write(bytes, 0, n);
			String response = buffer.toString("UTF-8");
			if (debug)
				LogUtil.logVerbose("[SoapHttpTransport]", url + " -> " + status);
			envelope.parseResponse(response);
		}
		finally
		{
			// The connection is closed both on success and on every exception.
			conn.disconnect();
		}
	}
}
