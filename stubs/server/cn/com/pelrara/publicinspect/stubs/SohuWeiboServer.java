package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Sohu weibo's status API ({@code https://api.t.sohu.com/statuses/upload.xml}, which the
 * program's SohuShare posts to with the user's account): an HTTP server on 127.0.0.1 where route() has
 * the device's network take Sohu's address (commons-httpclient's "https" connections to api.t.sohu.com,
 * handed to this server without TLS), so the Sohu address is never called.
 * It records each post (its address, account header and body) and answers as a user's account that
 * is accepted, or refused (401) when {@code accepts} is false.
 */
public class SohuWeiboServer {
	/** One post: the address asked for, the Authorization header and the body. */
	public static class Post {
		public String uri, authorization, body;
	}

	private static final String SOHU = "api.t.sohu.com";
	public final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	public volatile boolean accepts = true;
	private final HttpServer server;

	public SohuWeiboServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle).getFilters().add(StandIns.COUNT);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		Protocol.unregisterProtocol("https");
		server.stop(0);
	}

	/** Connections that commons-httpclient opens to Sohu's host go to this server instead. */
	public void route() {
		final DefaultProtocolSocketFactory direct = new DefaultProtocolSocketFactory();
		Protocol.registerProtocol("https", new Protocol("https", new ProtocolSocketFactory() {
			public Socket createSocket(String host, int port) throws java.io.IOException {
				return SOHU.equals(host) ? direct.createSocket("127.0.0.1", port()) : direct.createSocket(host, port);
			}

			public Socket createSocket(String host, int port, InetAddress local, int localPort) throws java.io.IOException {
				return SOHU.equals(host) ? direct.createSocket("127.0.0.1", port(), local, localPort)
						: direct.createSocket(host, port, local, localPort);
			}

			public Socket createSocket(String host, int port, InetAddress local, int localPort, HttpConnectionParams params)
					throws java.io.IOException {
				return SOHU.equals(host) ? direct.createSocket("127.0.0.1", port(), local, localPort, params)
						: direct.createSocket(host, port, local, localPort, params);
			}
		}, 443));
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Post post = new Post();
		post.uri = "https://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI();
		post.authorization = exchange.getRequestHeaders().getFirst("Authorization");
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		post.body = body.toString("UTF-8");
		posts.add(post);
		byte[] answer = (accepts ? "<status><id>" + posts.size() + "</id></status>" : "<error>401</error>").getBytes("UTF-8");
		exchange.sendResponseHeaders(accepts ? 200 : 401, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
