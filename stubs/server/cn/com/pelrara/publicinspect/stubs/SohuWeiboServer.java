package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Sohu weibo's status API ({@code http://api.t.sohu.com/statuses/upload.xml}, which the
 * program's SohuShare posts to with the user's account): an HTTP proxy on 127.0.0.1 that the share's
 * HttpClient is pointed at (as a device's network would route it), so the Sohu address is never called.
 * It records each post (its address, account header and body) and answers as a user's account that
 * is accepted, or refused (401) when {@code accepts} is false.
 */
public class SohuWeiboServer {
	/** One post: the address asked for, the Authorization header and the body. */
	public static class Post {
		public String uri, authorization, body;
	}

	public final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
	public volatile boolean accepts = true;
	private final HttpServer server;

	public SohuWeiboServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		Post post = new Post();
		post.uri = exchange.getRequestURI().toString();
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
