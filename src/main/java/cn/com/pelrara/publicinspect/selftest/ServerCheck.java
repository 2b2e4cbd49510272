/*
 * Tests whether a configured server accepts a TCP connection within three seconds and reports the
 * outcome as a map for the self-test screen. The constructor flag picks either the main server URL
 * or the local server address from AppConfig. run strips the scheme and path, then splits off a
 * port or defaults it from the scheme, and finally opens and closes a socket. The result map and
 * the ok flag are fields, so a second run on the same instance adds to the first run's values.
 */
package cn.com.pelrara.publicinspect.selftest;

import cn.com.pelrara.publicinspect.util.config.AppConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;

public final class ServerCheck extends TestCase {

    /**
     * True selects AppConfig.serverUrl; false selects AppConfig.serverAddress.
     */
    boolean useMainServer = false;
    private boolean ok;
    private HashMap result;
    private int timeoutMillis;

    public ServerCheck(boolean useMainServer) {
        this.ok = true;
        this.result = new HashMap();
        this.timeoutMillis = 3000;
        this.useMainServer = useMainServer;
    }

    public final HashMap run() {
        //域名及端口
        String[] addressAndPort = new String[2];
        String serverAddress = "";
        //报告服务器状态

        if (this.useMainServer) {
            serverAddress = AppConfig.serverUrl;
            this.result.put("检测对象", "Acme服务器");
        } else {
            serverAddress = AppConfig.serverAddress;
            this.result.put("检测对象", "地方服务器");
        }
        // Stored as configured, before lowercasing and stripping; the results screen skips this
        // key.
        this.result.put("服务器地址", serverAddress);
        // A missing address ends the check at once with 地址错误, without opening a socket.
        if (serverAddress == null || "".equals(serverAddress)) {
            this.result.put("状态", "异常");
            this.result.put("服务器连接", "地址错误");
            return this.result;
        }

        serverAddress = serverAddress.toLowerCase();
        boolean secure = serverAddress.startsWith("https://");
        serverAddress = serverAddress.replace("http://", "");
        serverAddress = serverAddress.replace("https://", "");

        //去掉域名后的路径部分
        int index = serverAddress.indexOf("/");
        // For "host.cn:8443/api" this leaves "host.cn:8443".
        if (-1 != index) {
            serverAddress = serverAddress.substring(0, index);
        }

        //处理地址中带端口的情形，如 xxx.xxx.xx:8001
        index = serverAddress.indexOf(":");
        // This gives host "host.cn" and port "8443"; without a colon the port is 443 for https and
        // 80 otherwise.
        if (-1 != index) {
            addressAndPort[0] = serverAddress.substring(0, index);//域名
            addressAndPort[1] = serverAddress.substring(index + 1, serverAddress.length());//端口
        } else {
            addressAndPort[0] = serverAddress;//域名
            addressAndPort[1] = secure ? "443" : "80";//端口
        }
        serverAddress = addressAndPort[0];

        //检测服务器连接，采用socket连接
        try {
            Socket socket = new Socket();
            int port = 80;
            // A port that is not a number falls back to 80; a number outside 0 to 65535 makes
            // InetSocketAddress throw IllegalArgumentException, which this method does not catch.
            try {
                port = new Integer(addressAndPort[1]).intValue();
            } catch (Exception e) {
                port = new Integer("80").intValue();
            }
            try {
                // Connect waits at most timeoutMillis (3000 ms); a timeout is an IOException and
                // is reported as IO错误.
                socket.connect(new InetSocketAddress(serverAddress, port),
                        this.timeoutMillis);
            } finally {
                // The socket is closed whether or not the connect succeeds, since only
                // reachability is tested.
                socket.close();
            }

            this.result.put("服务器连接", "正常");
        } catch (UnknownHostException e) {
            this.ok = false;
            this.result.put("服务器连接", "无法解析服务器地址");
        } catch (IOException e) {
            this.ok = false;
            this.result.put("服务器连接", "IO错误");
        }

        if (this.ok) {
            this.result.put("状态", "正常");
        } else {
            this.result.put("状态", "异常");
        }

        return this.result;
    }


}
