package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the media servlet ({@code <serverUrl>/home/MIServlet/process.htm}), its download
 * part: {@code reqType=downloadMedia&mediaName=<name>} answers the bytes put in {@link #files}
 * under that name, from the offset of a {@code RANGE: bytes=<n>-} header on (breakpoint
 * download). Runs on the Inspector stand-in's port.
 */
public class MediaServlet {
	public static final String PATH = "home/MIServlet/process.htm";
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The names of the files that were sent, one entry per answer with content. */
	public final List<String> sent = Collections.synchronizedList(new java.util.ArrayList<String>());

	public MediaServlet(InspectorServer inspector) {
		String base = inspector.url().replaceFirst("^http://[^/]+", "");
		inspector.server.createContext(base + "/" + PATH, this::handle);
	}

	/** The download address relative to the server URL, as update items and media names give it. */
	public static String downloadPath(String name) {
		return PATH + "?reqType=downloadMedia&mediaName=" + name;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String name = null;
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("mediaName="))
				name = URLDecoder.decode(pair.substring(10), "UTF-8");
		byte[] bytes = name == null ? new byte[0] : files.get(name);
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("RANGE");
		if (range != null && range.startsWith("bytes="))
			from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
		if (name != null && from < bytes.length)
			sent.add(name);
		exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from == 0 ? -1 : bytes.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes, from, bytes.length - from);
		out.close();
	}
}
