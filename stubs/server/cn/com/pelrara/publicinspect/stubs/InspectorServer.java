package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the program's Inspector SOAP web service (operation "process", one string
 * parameter "request"), run on 127.0.0.1 for the tests and the start command. It reads the
 * request XML, dispatches on its {@code <function name='...'>} and answers the
 * {@code <commonResult>} XML that CommonResult parses. Its data lives in memory and comes only
 * from what it is sent or from what a test or the start command puts in first.
 */
public class InspectorServer {

	/**
	 * A function of the service: gets the request's params, returns the resultStr body, or a
	 * {@code String[] {errorDesc, resultStr}} where the answer carries a description too.
	 */
	public interface Function {
		Object apply(Map<String, String> params) throws ServiceError;
	}

	/** Thrown by a function to answer with an error code. */
	public static class ServiceError extends Exception {
		final int code;

		public ServiceError(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public final Map<String, Function> functions = new ConcurrentHashMap<String, Function>();
	/** The next answer of a function given here is this error (code, desc) instead. */
	public final Map<String, ServiceError> failNext = new ConcurrentHashMap<String, ServiceError>();
	final HttpServer server;

	public InspectorServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle).getFilters().add(StandIns.COUNT);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	/** The base URL that AppConfig's server setting takes (the client appends /services/Inspector). */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/MobileInspectServer";
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves another handler (the media servlet) under a path of this server's address. */
	public void mount(String path, com.sun.net.httpserver.HttpHandler handler) {
		server.createContext(path, handler).getFilters().add(StandIns.COUNT);
	}

	/** The function names of the requests received so far. */
	public List<String> calls() {
		List<String> names = new ArrayList<String>();
		synchronized (received) {
			for (String r : received)
				names.add(functionName(r));
		}
		return names;
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String body = read(exchange.getRequestBody());
		String answer;
		try {
			Element envelope = parse(body).getDocumentElement();
			Element soapBody = firstElement(envelope);
			Element call = firstElement(soapBody);
			Element request = firstElement(call);
			String xml = request == null ? "" : request.getTextContent();
			received.add(xml);
			answer = dispatch(xml);
		} catch (Exception e) {
			answer = result(-1, "bad request: " + e, "");
		}
		String soap = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><ns:processResponse xmlns:ns=\"urn:inspector\"><return>" + escape(answer)
				+ "</return></ns:processResponse></soap:Body></soap:Envelope>";
		byte[] bytes = soap.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	String dispatch(String xml) throws Exception {
		String name = functionName(xml);
		ServiceError error = failNext.remove(name);
		if (error != null)
			return result(error.code, error.getMessage(), "");
		Function f = functions.get(name);
		if (f == null)
			return result(-1, "unknown function " + name, "");
		try {
			Object answer = f.apply(params(xml));
			if (answer instanceof String[])
				return result(0, ((String[]) answer)[0], ((String[]) answer)[1]);
			return result(0, "", (String) answer);
		} catch (ServiceError e) {
			return result(e.code, e.getMessage(), "");
		}
	}

	/** The {@code <function name='...'>} of a request. */
	public static String functionName(String xml) {
		int i = xml.indexOf("<function name=");
		if (i < 0)
			return "";
		char quote = xml.charAt(i + 15);
		return xml.substring(i + 16, xml.indexOf(quote, i + 16));
	}

	/** The children of {@code <params>} as name → text (nested XML kept as its text content). */
	public static Map<String, String> params(String xml) throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		String clean = xml.replaceFirst("^<\\?xml[^>]*\\?>", "");
		Document doc = parse(clean);
		Node params = doc.getElementsByTagName("params").item(0);
		for (Node n = params == null ? null : params.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE)
				map.put(n.getNodeName(), n.getTextContent());
		}
		return map;
	}

	static String result(int code, String desc, String resultStr) {
		return "<?xml version='1.0' encoding='UTF-8'?><commonResult><errorCode>" + code + "</errorCode><errorDesc>"
				+ escape(desc) + "</errorDesc><resultStr>" + (resultStr == null ? "" : resultStr)
				+ "</resultStr></commonResult>";
	}

	public static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}

	static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				return (Element) n;
		return null;
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[4096];
		for (int n; (n = in.read(bytes)) > 0;)
			buffer.write(bytes, 0, n);
		return buffer.toString("UTF-8");
	}
}
