package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The Inspector stand-in's functions of the settings area: the published update items
 * (getUpdateItems / getUpdateItemsPelrara answer those whose version differs from the client's;
 * while the information functions hold laws, their "Law" item is one of them, and while the city's tables
 * below hold rows, the "updateSql" item (areas, 格格群 summary) and the "eventtype" item (report types))
 * and the feedback that users send (suggestFeedback), with the suggestion types (getSuggestType) and
 * the photos of a suggestion (suggestNewMedia: one uploaded to the media servlet is joined to it).
 */
public class SettingsFunctions {
	/** An update item that the server publishes: FN, FV, FT, FS (KB), FP, R, ISF. */
	public static class Item {
		public final String name, version, fileType, path, remark;
		public final int sizeKb;
		public boolean force;

		public Item(String name, String version, String fileType, int sizeKb, String path, String remark) {
			this.name = name;
			this.version = version;
			this.fileType = fileType;
			this.sizeKb = sizeKb;
			this.path = path;
			this.remark = remark;
		}
	}

	/** A feedback that a user sent: its id, name, phone, subject, content and the names of its photos. */
	public static class Feedback {
		public final String name, phone, subject, content;
		public int id;
		public final List<String> media = Collections.synchronizedList(new ArrayList<String>());

		Feedback(Map<String, String> p) {
			name = p.get("sUserName");
			phone = p.get("sCellPhone");
			subject = p.get("sSuggestSubject");
			content = p.get("sSuggestContent");
		}
	}

	private static final Map<InspectorData, SettingsFunctions> all = Collections
			.synchronizedMap(new WeakHashMap<InspectorData, SettingsFunctions>());

	public final List<Item> items = Collections.synchronizedList(new ArrayList<Item>());
	public final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<Feedback>());
	private InspectorData data;
	/** The suggestion types that getSuggestType answers: number → name. */
	public final Map<Integer, String> suggestTypes = Collections.synchronizedMap(new java.util.LinkedHashMap<Integer, String>());
	/** The media servlet, where a suggestion's photos are uploaded. */
	MediaServlet media;
	/** The city's rows of the program's local tables, by table: each row its column → value. */
	public final Map<String, List<Map<String, String>>> tables = Collections.synchronizedMap(new java.util.LinkedHashMap<String, List<Map<String, String>>>());
	/** The update items that fill the program's local tables from those rows, and their tables. */
	static final String[][] TABLE_ITEMS = { { "updateSql", "District", "Street", "Community", "GEGESUMMARY" },
			{ "eventtype", "EventType", "MainType", "SubType" } };

	/** Puts in a row of the named local table: column, value, column, value... */
	public void add(String table, String... columnsAndValues) {
		Map<String, String> row = new java.util.LinkedHashMap<String, String>();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		tables.computeIfAbsent(table, t -> new ArrayList<Map<String, String>>()).add(row);
	}

	/**
	 * The file of the named table item ({@code update/<item>.sql}): the SQL that empties its tables and puts in
	 * the rows held, its values quoted as the program's update reads them; null for another name.
	 */
	byte[] tableFile(String name) {
		for (String[] item : TABLE_ITEMS)
			if (name.equals("update/" + item[0] + ".sql")) {
				StringBuilder sql = new StringBuilder();
				for (int i = 1; i < item.length; i++) {
					sql.append("delete from ").append(item[i]).append(";\n");
					for (Map<String, String> row : tables.getOrDefault(item[i], new ArrayList<Map<String, String>>()))
						sql.append("insert into ").append(item[i]).append(" (").append(String.join(", ", row.keySet())).append(") values (")
								.append(InfoFunctions.literals(row, row.keySet().toArray(new String[0]))).append(");\n");
				}
				return sql.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
			}
		return null;
	}

	/** This area's data in the given server data. */
	public static SettingsFunctions of(InspectorData data) {
		return all.get(data);
	}

	static void register(InspectorData data) {
		SettingsFunctions f = new SettingsFunctions();
		all.put(data, f);
		f.data = data;
		data.server.functions.put("getUpdateItems", f::updateItems);
		data.server.functions.put("getUpdateItemsPelrara", f::updateItems);
		data.server.functions.put("suggestFeedback", f::suggestFeedback);
		data.server.functions.put("getSuggestType", f::suggestTypes);
		data.server.functions.put("suggestNewMedia", f::suggestNewMedia);
	}

	/** The published items named in names whose version differs from the one given in vers. */
	Object updateItems(Map<String, String> p) {
		String[] names = p.get("names").split(","), vers = p.get("vers").split(",", -1);
		StringBuilder sb = new StringBuilder();
		synchronized (items) {
			List<Item> published = new ArrayList<Item>(items);
			Item law = InfoFunctions.of(data).lawItem();
			if (law != null)
				published.add(law);
			// a table item while its tables hold rows, its version changing with them
			for (String[] t : TABLE_ITEMS)
				if (java.util.Arrays.stream(t, 1, t.length).anyMatch(tables::containsKey)) {
					byte[] file = tableFile("update/" + t[0] + ".sql");
					published.add(new Item(t[0], Integer.toHexString(java.util.Arrays.hashCode(file)), "sql", (file.length + 1023) / 1024,
							MediaServlet.downloadPath("update/" + t[0] + ".sql"), t[0]));
				}
			for (int i = 0; i < names.length; i++)
				for (Item item : published)
					if (item.name.equalsIgnoreCase(names[i]) && !item.version.equals(i < vers.length ? vers[i] : ""))
						sb.append("<row><FN>").append(escape(item.name)).append("</FN><FV>").append(escape(item.version))
								.append("</FV><FT>").append(escape(item.fileType)).append("</FT><FS>").append(item.sizeKb)
								.append("</FS><FP>").append(escape(item.path)).append("</FP><R>").append(escape(item.remark))
								.append("</R><ISF>").append(item.force ? 1 : 0).append("</ISF></row>");
		}
		return sb.length() == 0 ? "" : "<rows>" + sb + "</rows>";
	}

	/** Keeps the feedback and answers its id; one without content is refused. */
	Object suggestFeedback(Map<String, String> p) throws InspectorServer.ServiceError {
		if (p.get("sSuggestContent") == null || p.get("sSuggestContent").trim().isEmpty())
			throw new InspectorServer.ServiceError(1, "反馈内容为空");
		Feedback feedback = new Feedback(p);
		synchronized (feedbacks) {
			feedback.id = feedbacks.size() + 1;
			feedbacks.add(feedback);
		}
		return new String[] { String.valueOf(feedback.id), "" };
	}

	/** The suggestion types, in the description: {SUGGESTTYPENUM=n,SUGGESTTYPENAME=name} each. */
	Object suggestTypes(Map<String, String> p) {
		StringBuilder sb = new StringBuilder();
		synchronized (suggestTypes) {
			for (Map.Entry<Integer, String> type : suggestTypes.entrySet())
				sb.append("{SUGGESTTYPENUM=").append(type.getKey()).append(",SUGGESTTYPENAME=").append(type.getValue()).append('}');
		}
		return new String[] { sb.toString(), "" };
	}

	/** Joins a photo that was uploaded (uploadToHttpUrl) to the suggestion of the given id. */
	Object suggestNewMedia(Map<String, String> p) throws InspectorServer.ServiceError {
		Feedback feedback = null;
		synchronized (feedbacks) {
			for (Feedback f : feedbacks)
				if (String.valueOf(f.id).equals(p.get("iRecID")))
					feedback = f;
		}
		if (feedback == null)
			throw new InspectorServer.ServiceError(-1, "没有该建议");
		if (media == null || !media.files.containsKey("Http/" + p.get("sMediaName")))
			throw new InspectorServer.ServiceError(-1, "没有该图片");
		feedback.media.add(p.get("sMediaName"));
		return "";
	}
}
