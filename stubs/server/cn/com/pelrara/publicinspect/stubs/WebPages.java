package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the outside web services that the life services read (the weather XML service,
 * the weather and PM2.5 pages, the parking list service), run on 127.0.0.1: it serves, for each
 * path, the page that a test puts in ({@link #put}) and answers 404 for any other path. The
 * program's fixed addresses are never called: a test points their settings (e.g.
 * {@code WeatherActivity.url}) at {@link #url}.
 */
public class WebPages {
	public final Map<String, String> pages = new ConcurrentHashMap<String, String>();
	/** The paths (with their query) asked so far. */
	public final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public WebPages() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle).getFilters().add(StandIns.COUNT);
		server.start();
	}

	public WebPages put(String path, String page) {
		pages.put(path, page);
		return this;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath();
		asked.add(exchange.getRequestURI().toString());
		String page = pages.get(path);
		byte[] bytes = (page == null ? "not found" : page).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(page == null ? 404 : 200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
