package cn.com.pelrara.publicinspect.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.com.pelrara.publicinspect.DesCipherHelper;

/**
 * Stand-in for the program's media servlet ({@code <serverUrl>/home/MIServlet/process.htm?reqType=...}),
 * served by the JDK httpserver of the Inspector stand-in on 127.0.0.1, so the program's one server
 * setting (AppConfig.serverUrl) reaches both. The query comes as {@code params=<DES text>} (HttpClient.post)
 * or in plain text (postSimple); the body is the media bytes. Files are kept in memory under the
 * media name that the download asks for: {@code PublicReport/<reportID>/<mediaName>} for a report's
 * media, {@code Head/<mediaName>} for head images, {@code Http/<mediaName>} for uploadToHttpUrl (served
 * again at {@code <serverUrl>/IM/Media/<mediaName>}),
 * {@code Certify/<cellPhone>/<photoType>/<mediaName>} for the photos of an identity (modifyHumanCertify);
 * {@code update/Law.sql}, the published "Law" update item's file, is made from the laws that the
 * information functions hold, and {@code update/updateSql.sql} and {@code update/eventtype.sql} those of the
 * "updateSql" and "eventtype" items, from the settings functions' city tables; {@code <media name>.thumb} is a stored photo's thumbnail, a smaller copy of it.
 */
public class MediaServlet implements HttpHandler {
	/** The stored files by media name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** The queries received so far (decrypted), in order. */
	/** The cases that report uploads belong to. */
	ReportFunctions reports;
	/** The home functions that posts (submitNews) go to. */
	HomeFunctions home;
	/** The accounts that head images and identity photos belong to. */
	PersonalFunctions personal;
	/** The information functions whose laws make the "Law" update item's file. */
	InfoFunctions info;
	/** The settings functions whose city tables make the "updateSql" and "eventtype" items' files. */
	SettingsFunctions settings;
	public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** The next request of a reqType given here fails (the one byte of a failed servlet). */
	public final java.util.Set<String> failNext = ConcurrentHashMap.newKeySet();

	MediaServlet(InspectorServer host) {
		host.mount("/MobileInspectServer/home/MIServlet/", this);
		host.mount("/MobileInspectServer/IM/Media/", this::serveHttpFile);
		host.mount("/MobileInspectServer/view/", this::serveHttpFile);
	}

	/**
	 * The address where uploadToHttpUrl puts a file ({@code <serverUrl>/IM/Media/<mediaName>}, as the
	 * chat's MediaUploadPath names it), and the server's pages under {@code <serverUrl>/view/} (kept
	 * under their path, e.g. the QR image {@code view/publicinspect/download/apk/publicinspect.png}):
	 * a plain file download, from a byte on when RANGE asks so.
	 */
	private void serveHttpFile(HttpExchange exchange) throws IOException {
		read(exchange.getRequestBody());
		String path = exchange.getRequestURI().getPath();
		byte[] file = files.get(path.startsWith("/MobileInspectServer/view/") ? path.substring("/MobileInspectServer/".length())
				: "Http/" + path.substring(path.lastIndexOf('/') + 1));
		String range = exchange.getRequestHeaders().getFirst("RANGE");
		int status = file == null ? 404 : 200;
		if (file != null && range != null && range.startsWith("bytes=")) {
			file = java.util.Arrays.copyOfRange(file, Math.min(file.length, Integer.parseInt(range.substring(6, range.indexOf('-')))), file.length);
			status = 206;
		}
		exchange.sendResponseHeaders(status, file == null || file.length == 0 ? -1 : file.length);
		OutputStream out = exchange.getResponseBody();
		if (file != null)
			out.write(file);
		out.close();
	}

	/** The download address relative to the server URL, as update items and media names give it. */
	public static String downloadPath(String name) {
		return "home/MIServlet/process.htm?reqType=downloadMedia&mediaName=" + name;
	}

	/** The names of a report's media, as its case lists them (MEDIASTR). */
	public List<String> mediaOf(int reportId) {
		List<String> names = new ArrayList<String>();
		String prefix = "PublicReport/" + reportId + "/";
		for (String name : new java.util.TreeSet<String>(files.keySet()))
			if (name.startsWith(prefix))
				names.add(name);
		return names;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		byte[] body = read(exchange.getRequestBody());
		byte[] answer;
		int status = 200;
		try {
			Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
			received.add(q);
			answer = dispatch(q, body);
			// a download that goes on from a break asks for the rest of the file
			String range = exchange.getRequestHeaders().getFirst("RANGE");
			if ("downloadMedia".equals(q.get("reqType")) && range != null && range.startsWith("bytes=") && answer.length > 1) {
				int from = Math.min(answer.length, Integer.parseInt(range.substring(6, range.indexOf('-'))));
				answer = java.util.Arrays.copyOfRange(answer, from, answer.length);
				status = 206;
			}
		} catch (Exception e) {
			answer = InspectorServer.result(-1, "bad request: " + e, "").getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private byte[] dispatch(Map<String, String> q, byte[] body) throws Exception {
		String type = String.valueOf(q.get("reqType"));
		String name = q.get("mediaName");
		if (failNext.remove(type))
			return new byte[] { 0 };
		if (type.equals("downloadMedia")) {
			byte[] file = name == null ? null : name.equals(InfoFunctions.LAW_FILE) && info != null ? info.lawFile() : files.get(name);
			if (file == null && name != null && settings != null)
				file = settings.tableFile(name);
			if (file == null && name != null && name.endsWith(".thumb") && files.containsKey(name.substring(0, name.length() - 6)))
				file = thumbnail(files.get(name.substring(0, name.length() - 6)));
			// one byte is what the program reads as "the server failed"
			return file == null ? new byte[] { 0 } : file;
		}
		if (type.equals("getRegionInfoWithCoords"))
			return regionOf(q);
		if (type.equals("submitNews") && home != null)
			return home.submitNews(q, body).getBytes("UTF-8");
		if (type.equals("publicReportBankPosition") && home != null)
			return home.reportHotSpot(q, body).getBytes("UTF-8");
		String key;
		ReportFunctions.Case owner = null;
		if (type.equals("uploadMedia") && q.containsKey("reportID"))
			owner = reports == null ? null : reports.find(Integer.parseInt(q.get("reportID")));
		else if (type.equals("uploadMedia"))
			owner = reports == null ? null : reports.caseForUpload(q.get("taskNum"));
		if (type.equals("uploadMedia") && owner == null)
			return InspectorServer.result(-6, "没有该案卷", "-6").getBytes("UTF-8");
		if (type.equals("uploadMedia"))
			key = "PublicReport/" + owner.reportId + "/" + name;
		else if (type.equals("uploadHeadImage"))
			key = "Head/" + name;
		else if (type.equals("uploadToHttpUrl"))
			key = "Http/" + name;
		else if (type.equals("modifyHumanCertify"))
			key = "Certify/" + q.get("cellPhone") + "/" + q.get("photoType") + "/" + name;
		else
			return InspectorServer.result(-1, "unknown reqType " + type, "").getBytes("UTF-8");
		if (name == null || name.isEmpty() || body.length == 0)
			return InspectorServer.result(-1, "no media", "").getBytes("UTF-8");
		byte[] before = files.get(key);
		if (owner != null && before == null)
			owner.receivedMedia++;
		// the parts of a media file come one after the other
		if (before != null && q.containsKey("totalParts") && !"1".equals(q.get("totalParts"))) {
			byte[] all = new byte[before.length + body.length];
			System.arraycopy(before, 0, all, 0, before.length);
			System.arraycopy(body, 0, all, before.length, body.length);
			body = all;
		}
		if (personal != null && type.equals("uploadHeadImage"))
			personal.headImage(q.get("sCellPhone"), key);
		else if (personal != null && type.equals("modifyHumanCertify"))
			personal.certify(q, key);
		files.put(key, body);
		return InspectorServer.result(0, "", key).getBytes("UTF-8");
	}

	/** A stored photo's thumbnail: a copy of half its width and height (at most 120 px), as JPEG; null if it is no picture. */
	private static byte[] thumbnail(byte[] photo) throws IOException {
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo));
		if (image == null)
			return null;
		double scale = Math.min(0.5, 120.0 / Math.max(image.getWidth(), image.getHeight()));
		int width = Math.max(1, (int) (image.getWidth() * scale)), height = Math.max(1, (int) (image.getHeight() * scale));
		java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
		thumb.createGraphics().drawImage(image, 0, 0, width, height, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(thumb, "jpg", out);
		return out.toByteArray();
	}

	/**
	 * The city grid's plane coordinates (metres east and north of 0°,0° on an equirectangular
	 * plane) of the place that the client sends in degrees × 1E6.
	 */
	private static byte[] regionOf(Map<String, String> q) throws Exception {
		double lat = Double.parseDouble(q.get("latitude")) / 1E6, lon = Double.parseDouble(q.get("longitude")) / 1E6;
		if (lat == 0 && lon == 0)
			return InspectorServer.result(-1, "坐标无效", "").getBytes("UTF-8");
		double x = lon * 111320 * Math.cos(Math.toRadians(lat)), y = lat * 110540;
		return InspectorServer.result(0, "", "<row><coordX>" + Math.round(x) + "</coordX><coordY>" + Math.round(y)
				+ "</coordY><districtID>0</districtID><streetID>0</streetID><communityID>0</communityID></row>")
				.getBytes("UTF-8");
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = parse(raw == null ? "" : raw);
		if (q.containsKey("params"))
			q = parse(new DesCipherHelper((byte) 0).decrypt(q.get("params")));
		return q;
	}

	private static Map<String, String> parse(String text) throws Exception {
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String pair : text.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return q;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] bytes = new byte[8192];
		for (int n; (n = in.read(bytes)) > 0;)
			buffer.write(bytes, 0, n);
		return buffer.toByteArray();
	}
}
