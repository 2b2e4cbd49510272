/*
 * Downloads a page with a plain GET and decodes it with the given charset. Any status other than
 * 200 gives null. Connection and read errors are thrown to the caller instead of being caught. The
 * stream and the connection are closed in nested finally blocks.
 */
package cn.com.pelrara.publicinspect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 简单的HTTP GET下载
 */
public final class HttpUtils {

	/**
	 * 15 seconds to connect and 30 seconds to read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	private HttpUtils() {
	}

	/**
	 * 以GET方式下载页面
	 * @param url 地址
	 * @param charset 页面编码
	 * @return 页面文本；服务器返回非200时为null
	 * @throws IOException 连接或读取失败
	 */
	public static String fetch(String url, String charset) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setRequestMethod("GET");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				// Decodes only after the whole body has been read, so multi-byte characters are
				// never split across buffers.
				return new String(out.toByteArray(), charset);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
