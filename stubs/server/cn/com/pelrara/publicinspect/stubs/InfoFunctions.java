package cn.com.pelrara.publicinspect.stubs;

import static cn.com.pelrara.publicinspect.stubs.InspectorServer.escape;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Inspector stand-in's functions of the information services (laws, work guide, service
 * providers, unit telephones, official websites, notices, messages, knowledge), working on the
 * rows that a test puts in: each table is a list of rows, a row maps the field names that the
 * program reads (e.g. MID, SN, TEL) to their values.
 */
public class InfoFunctions {
	/** Rows a page of the paged lists holds. */
	public static final int PAGE = 10;
	private static final Map<InspectorData, InfoFunctions> all = new java.util.WeakHashMap<InspectorData, InfoFunctions>();

	/** Tables by name: lawType, lawItem, guideType, process, serverType, server, unitTel, website, notice, message, knowledge. */
	public final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();

	static void register(InspectorData data) {
		InfoFunctions f = new InfoFunctions();
		all.put(data, f);
		Map<String, InspectorServer.Function> fn = data.server.functions;
		fn.put("getLawDicTypeList", f::getLawDicTypeList);
		fn.put("getLawDicItemList", f::getLawDicItemList);
		fn.put("getWorkGuideTypeList", f::getWorkGuideTypeList);
		// sub type 0: the processes of every type (the conduct-process list asks so)
		fn.put("getWorkProcessList", p -> f.rows("process", p, "0".equals(p.get("subTypeID")) ? null : "SID", p.get("subTypeID"), "WN"));
		fn.put("getWorkProcessDetail", p -> f.rowsWhere("process", "ID", p.get("id")));
		fn.put("getServerTypeList", f::getServerTypeList);
		fn.put("getServerList", p -> f.rows("server", p, "SID", p.get("subTypeID"), "SSN"));
		fn.put("getUnitTelList", p -> f.rows("unitTel", p, null, null, "UN"));
		fn.put("getPublicOfficialDataList", p -> f.rows("website", p, "GROUP", p.get("groupID"), "DN"));
		fn.put("getNoticeList", f::getNoticeList);
		fn.put("getMessageDetail", p -> f.rowsWhere("message", "ID", p.get("iMessageID")));
		fn.put("getKnowledgeTypeList", p -> f.distinctTypes());
		fn.put("getKnowledgeList", f::getKnowledgeList);
	}

	/** The information functions registered for this data. */
	public static InfoFunctions of(InspectorData data) {
		return all.get(data);
	}

	/** Puts in a row of the named table: field, value, field, value... */
	public Map<String, String> add(String table, String... fieldsAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		table(table).add(row);
		return row;
	}

	public List<Map<String, String>> table(String name) {
		if (!tables.containsKey(name))
			tables.put(name, new ArrayList<Map<String, String>>());
		return tables.get(name);
	}

	/** The published "Law" update item while laws are held, its version changing with them; else null. */
	SettingsFunctions.Item lawItem() {
		if (table("lawType").isEmpty())
			return null;
		String version = Integer.toHexString(31 * table("lawType").hashCode() + table("lawItem").hashCode());
		return new SettingsFunctions.Item("Law", version, "sql", (lawFile().length + 1023) / 1024, MediaServlet.downloadPath(LAW_FILE), "法律法规");
	}

	/** The media name of the "Law" item's file. */
	static final String LAW_FILE = "update/Law.sql";

	/** The "Law" item's file: the SQL that fills the program's local law tables with the laws held. */
	byte[] lawFile() {
		StringBuilder sql = new StringBuilder("delete from LawDicType;\ndelete from LawDicItem;\n");
		for (Map<String, String> row : table("lawType"))
			sql.append("insert into LawDicType (LawTypeID, LawTypeCode, LawTypeName, SeniorID, LawLevelID) values (")
					.append(literals(row, "LawTypeID", "LawTypeCode", "LawTypeName", "SeniorID", "LawLevelID")).append(");\n");
		for (Map<String, String> row : table("lawItem"))
			sql.append("insert into LawDicItem (LawItemID, LawTypeID, ArticleCode, ArticleContent, ClauseCode, ClauseContent, ItemCode, ItemContent) values (")
					.append(literals(row, "LawItemID", "LawTypeID", "ArticleCode", "Article", "ClauseCode", "Clause", "ItemCode", "Item")).append(");\n");
		return sql.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * The row's values as SQL string literals in the form the program's update reads (DatabaseHelper):
	 * quotes doubled, ';' as its escape token (it splits at ';'), and line breaks and "--" kept off the
	 * line (it joins the lines and drops those holding "--").
	 */
	static String literals(Map<String, String> row, String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String field : fields) {
			String value = row.get(field);
			sb.append(sb.length() == 0 ? "" : ", ").append(value == null ? "null" : "'" + value.replace("'", "''")
					.replace(";", cn.com.pelrara.publicinspect.SqlEscapeToken.Pelrara_6.toString()).replace("-", "-'||'")
					.replace("\r", "'||char(13)||'").replace("\n", "'||char(10)||'") + "'");
		}
		return sb.toString();
	}

	/** The law types whose name holds the where clause (all for an empty one). */
	Object getLawDicTypeList(Map<String, String> p) {
		String where = p.containsKey("whereClause") ? p.get("whereClause") : "";
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> row : table("lawType"))
			if (where.isEmpty() || row.get("LawTypeName").contains(where))
				sb.append(element("lawDicType", row));
		return sb.toString();
	}

	/** The articles of the asked law type, in their order. */
	Object getLawDicItemList(Map<String, String> p) throws InspectorServer.ServiceError {
		String id = p.get("itemID");
		if (id == null || id.isEmpty())
			throw new InspectorServer.ServiceError(2, "缺少法规编号");
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> row : table("lawItem"))
			if (id.equals(row.get("LawTypeID")))
				sb.append(element("lawDicItem", row));
		return sb.toString();
	}

	/** Main types (mainTypeID 0) or the sub types of a main type, matched by the condition. */
	Object getWorkGuideTypeList(Map<String, String> p) {
		String main = p.get("mainTypeID");
		return "0".equals(main) ? rows("guideType", p, "SID", "0", "MN") : rowsExcept("guideType", p, "MID", main, "SID", "0", "SN");
	}

	Object getServerTypeList(Map<String, String> p) {
		String main = p.get("mainTypeID");
		return "0".equals(main) ? rows("serverType", p, "SID", "0", "MN") : rowsExcept("serverType", p, "MID", main, "SID", "0", "SN");
	}

	Object getNoticeList(Map<String, String> p) {
		int size = Integer.parseInt(p.get("pageSize")), page = Integer.parseInt(p.get("pageNo"));
		List<Map<String, String>> list = table("notice");
		int from = size == 0 ? 0 : Math.min(list.size(), page * size), to = size == 0 ? list.size() : Math.min(list.size(), from + size);
		return wrap(list.subList(from, to));
	}

	Object distinctTypes() {
		List<Map<String, String>> types = new ArrayList<Map<String, String>>();
		List<String> seen = new ArrayList<String>();
		for (Map<String, String> row : table("knowledge"))
			if (!seen.contains(row.get("TID"))) {
				seen.add(row.get("TID"));
				Map<String, String> type = new LinkedHashMap<String, String>();
				type.put("ID", row.get("TID"));
				type.put("TID", row.get("TID"));
				type.put("TN", row.get("TN"));
				types.add(type);
			}
		return wrap(types);
	}

	/** The knowledge of the type (all when empty) whose title and content hold the given words. */
	Object getKnowledgeList(Map<String, String> p) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table("knowledge"))
			if ((p.get("typeID").isEmpty() || p.get("typeID").equals(row.get("TID")))
					&& row.get("TITLE").contains(p.get("title")) && row.get("CONTENT").contains(p.get("content")))
				found.add(row);
		return wrap(found);
	}

	/** A page of rows after startID whose field equals the value (any when null) and whose name field holds the condition. */
	String rows(String table, Map<String, String> p, String field, String value, String nameField) {
		return rowsExcept(table, p, field, value, null, null, nameField);
	}

	String rowsExcept(String table, Map<String, String> p, String field, String value, String notField, String notValue,
			String nameField) {
		int start = Integer.parseInt(p.get("startID"));
		String condition = p.get("condition") == null || p.get("condition").equals("null") ? "" : p.get("condition");
		List<Map<String, String>> page = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table)) {
			if (Integer.parseInt(row.get("ID")) <= start || (field != null && !value.equals(row.get(field)))
					|| (notField != null && notValue.equals(row.get(notField))) || !String.valueOf(row.get(nameField)).contains(condition))
				continue;
			if (page.size() == PAGE)
				break;
			page.add(row);
		}
		return wrap(page);
	}

	String rowsWhere(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : table(table))
			if (String.valueOf(value).equals(row.get(field)))
				found.add(row);
		return wrap(found);
	}

	static String wrap(List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> row : rows)
			sb.append(element("row id='" + escape(row.get("ID")) + "'", row));
		return sb.append("</rows>").toString();
	}

	static String element(String open, Map<String, String> row) {
		StringBuilder sb = new StringBuilder("<").append(open).append(">");
		for (Map.Entry<String, String> e : row.entrySet())
			sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
		return sb.append("</").append(open.split(" ")[0]).append(">").toString();
	}
}
