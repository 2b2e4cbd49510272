/*
 * Sends requests to the server's process servlet over HttpURLConnection and returns the whole
 * response body as bytes, or null on any failure. post first adds default parameters to the query,
 * then encrypts it with the shared cipher and puts it in a single "params" value. postSimple sends
 * its query unencrypted to a given base URL. Both send an optional stream as a chunked body and
 * buffer the full response in memory.
 */
package cn.com.pelrara.publicinspect;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

/*
 * <p> Description: 网络请求封装类，处理客户端向服务器端发起网络请求. </p>
 */
public final class HttpClient
{
    /**
     * 日志TAG.
     */
    private static final String TAG = "[HttpClient]";
    /**
     * 加解密处理类实例.
     */
    private DesCipherHelper cipher = new DesCipherHelper((byte) 0);

    /**
     * 向指定路径上传数据，并获取返回结果.
     * 
     * @param xml
     *            发送的xml
     * @param inputStream
     *            待发送的流
     * @param contentType
     *            内容类型,例如 text/xml;charset=GBK
     * @return 响应结果(byte[])
     */
    public byte[] post(String xml, InputStream inputStream, String contentType)
    {
        HttpURLConnection conn = null;
        OutputStream outStream = null;
        InputStream inStream = null;
        byte[] received = null;

        try
        {
            // Defaults are added only when the caller hasn't supplied them. For example, "a=1"
            // becomes "a=1&product=11&citycode=<city code>", and also gains "&resultType=1" when
            // JSON is enabled. All of this happens before encryption, so the server finds these
            // values inside the encrypted block.
            if (xml != null && !xml.contains("product="))
                xml += "&product=11";
            if (xml != null && !xml.contains("citycode="))
                xml += "&citycode=" + AppConfig.getCityCode();
            if (AppConfig.isJsonEnabled())
                xml += "&resultType=1";

            // Logs the plain query before it is encrypted; the next log shows the encrypted,
            // URL-encoded form.
            LogUtil.logDebug(TAG, "[doRequest]加密前为[" + xml + "]");
            // 在发送xml时，对xml进行加密
            xml = "params=" + URLEncoder.encode(cipher.encrypt(xml));
            LogUtil.logDebug(TAG, "[doRequest]加密后为[" + xml + "]");
            
            // After encoding, the string starts with "params=", so the configured server URL and
            // servlet path are put in front of it.
            if (!xml.startsWith("http://") && !xml.startsWith("https://"))
                xml = AppConfig.getServerUrl() + "/home/MIServlet/process.htm?" + xml;
            
            URL requestURL = new URL(xml);
            LogUtil.logDebug(TAG, "URL: " + requestURL.toString());

            conn = (HttpURLConnection) requestURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            // 60 seconds for both connecting and reading; postSimple uses 30.
            int time = 60000;
            conn.setConnectTimeout(time);
            conn.setReadTimeout(time);

            int bytesRead = -1;
            // 先发送请求xml，再以流的方式发送数据
            byte[] b = new byte[8192];
            // With a stream, the body is sent chunked, using available() as the chunk size; a size
            // of zero or less makes HttpURLConnection use its default chunk size.
            if (inputStream != null)
            {
                // 设置发送数据方式为流
                conn.setChunkedStreamingMode(inputStream.available());
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                // 得到请求的输出流对象
                outStream = conn.getOutputStream();
                // Copies the stream in 8192-byte blocks and flushes after each one.
                while ((bytesRead = inputStream.read(b)) != -1)
                {
                    outStream.write(b, 0, bytesRead);
                    outStream.flush();
                }
                // 关闭对象
                outStream.close();
            }
            else
                // 没有数据流，则关闭输出功能
                conn.setDoOutput(false);

            int ch;
            // 取得输入流
            inStream = conn.getInputStream();
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            b = new byte[8192];
            // Reads until end of stream, so the whole response is held in memory before it is
            // returned.
            while ((ch = inStream.read(b)) >= 0)
            {
                temp.write(b, 0, ch);
                temp.flush();
            }

            received = temp.toByteArray();
            Log.i("下载过程", xml);
            return received;
        }
        catch (Exception ex)
        {
            // Every failure ends here, including an error status, because getInputStream throws
            // for 4xx and 5xx responses. The method then falls through and returns null.
            LogUtil.logError(TAG, ex.getMessage());
        }
        finally
        {
            // Runs after the return above as well, so the connection is always released.
            if (conn != null)
                conn.disconnect();
            if (outStream != null)
                try
                {
                    outStream.close();
                }
                catch (IOException e)
                {
                    LogUtil.logError(TAG, e.getMessage());
                }
            if (inStream != null)
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    LogUtil.logError(TAG, e.getMessage());
                }
        }
        // Reached only after an exception; callers get null with no cause.
        return null;
    }

    /**
     * 向指定路径上传数据，并获取返回结果.
     * 
     * @param xml
     *            发送的xml
     * @param inputStream
     *            待发送的流
     * @param urlpath
     *            请求的URL路径
     * @return 响应结果
     */
    public static byte[] postSimple(String xml, InputStream inputStream,
                                    String urlpath)
    {
        HttpURLConnection conn = null;
        BufferedOutputStream outStream = null;
        BufferedInputStream inStream = null;

        try
        {
            // The default product is put in front rather than appended, so "a=1" becomes
            // "product=11&a=1". No city code, result type or encryption is added here.
            if (xml != null && !xml.contains("product="))
                xml = "product=11&" + xml;

            // urlpath is the server base; the servlet path and the plain query follow it.
            URL requestURL = new URL(urlpath + "/home/MIServlet/process.htm?"
                    + xml);
            LogUtil.logDebug(TAG, "URL: " + requestURL.toString());

            conn = (HttpURLConnection) requestURL.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml;");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            int bytesRead = -1;
            // 先发送请求xml，再以流的方式发送数据
            byte[] b = new byte[8192];
            // The chunk size is fixed to the 8192-byte buffer length.
            if (inputStream != null)
            {
                // 设置发送数据方式为流
                conn.setChunkedStreamingMode(b.length);
                conn.setUseCaches(false);
                conn.setDoOutput(true);

                outStream = new BufferedOutputStream(conn.getOutputStream());
                while ((bytesRead = inputStream.read(b)) != -1)
                {
                    outStream.write(b, 0, bytesRead);
                }

                // A single flush after the loop is enough because the BufferedOutputStream gathers
                // the writes.
                outStream.flush();
                // 关闭对象
                outStream.close();
            }
            else
                // 没有数据流，则关闭输出功能
                conn.setDoOutput(false);

            // 取得输入流
            inStream = new BufferedInputStream(conn.getInputStream());
            ByteArrayOutputStream temp = new ByteArrayOutputStream();
            b = new byte[8192];
            int ch;

            while ((ch = inStream.read(b)) >= 0)
            {
                temp.write(b, 0, ch);
                temp.flush();
            }
            return temp.toByteArray();
        }
        catch (Exception ex)
        {
            LogUtil.logError(TAG, ex.getMessage());
        }
        finally
        {
            // disconnect is wrapped in its own try, so a failure there can't stop the streams
            // below from being closed.
            if (conn != null)
                try
                {
                    conn.disconnect();
                }
                catch (Exception e)
                {
                    LogUtil.logError(TAG, e.getMessage());
                }
            if (outStream != null)
                try
                {
                    outStream.close();
                }
                catch (IOException e)
                {
                    LogUtil.logError(TAG, e.getMessage());
                }
            if (inStream != null)
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                    LogUtil.logError(TAG, e.getMessage());
                }
        }
        return null;
    }
}
