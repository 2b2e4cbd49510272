/*
 * Reads lookup lists from the local SQLite database: event types, main and sub types, districts,
 * streets and communities. Most getters build an optional WHERE string from non-blank trimmed ids
 * and pass it through queryByTable to queryList. queryList returns each row as a map from column
 * name to string value, ordered by ID. Errors are logged rather than thrown, and the caller gets
 * an empty or partial list. In that case the database handle from DatabaseHelper is also closed.
 */
package cn.com.pelrara.publicinspect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/** 事件类型数据访问类 */
public final class EventTypeDao {
	private static String version = "2";
	
	/**
	 * Public numeric type codes; no method in this class reads them.
	 */
	public static int typeCodeOne = 20211;
	public static int typeCodeTwo = 20212;
	public static int typeCodeThree = 20604;
	public static int typeCodeFour = 20408;
	public static int typeCodeFive = 20405;

	/* 静态方法，得到事件类型  */
	public static ArrayList getEventTypes(String queryStr) {
		return queryByTable("EventType", queryStr);
	}

	/* 静态方法，得到大类型 */
	public static ArrayList getMainTypes(String eventTypeId, String recTypeId) {
		String queryStr = "";
		// A null or blank id adds no condition. With both ids blank the WHERE string is empty and
		// every MainType row is returned. Example: ids "3" and " 7 " give "EventTypeID=3 and
		// recTypeID=7".
		if (eventTypeId != null && !"".equals(eventTypeId.trim()))
			queryStr = "EventTypeID=" + eventTypeId.trim();
		if (recTypeId != null && !"".equals(recTypeId.trim()))
			queryStr += (queryStr.equals("") ? "" : " and ") + "recTypeID=" + recTypeId.trim();
		return queryByTable("MainType", queryStr);
	}

	/* 静态方法，得到子类型  */
	public static ArrayList getSubTypes(String eventTypeId, String mainTypeId, String recTypeId) {
		String queryStr = "";
		if (eventTypeId != null && !"".equals(eventTypeId.trim()))
			queryStr = " EventTypeID = " + eventTypeId.trim();
		if (mainTypeId != null && !"".equals(mainTypeId.trim())) {
			// The " and " joiner is added only after an earlier condition exists, so the string
			// never starts with a conjunction.
			queryStr += queryStr.equals("") ? "" : " and ";
			queryStr += " MainTypeID=" + mainTypeId.trim();
		}

		if (recTypeId != null && !"".equals(recTypeId.trim())) {
			queryStr += queryStr.equals("") ? "" : " and ";
			queryStr += " RecTypeID=" + recTypeId.trim();
		}
		return queryByTable("SubType", queryStr);

	}

	/* 静态方法，查询表的ID和名称  */
	private static ArrayList queryByTable(String table, String queryStr) {
		// Only the ID and Name columns are fetched, so each row map holds exactly those two keys.
		return queryList(table, new String[] { "ID", "Name" }, queryStr);
	}

	/* 静态方法，得到list  */
	public static ArrayList queryList(String table, String[] rowNames, String queryStr) {
		SQLiteDatabase db = null;
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			// Rows are sorted by ID. A null or empty queryStr selects the whole table.
			cursor = db.query(table, rowNames, queryStr, null, null, null, "ID");
			while (cursor.moveToNext()) {
				// Values are read by position, so the order of rowNames must match the order of
				// the selected columns.
				HashMap row = new HashMap(rowNames.length);
				for (int i = 0; i < rowNames.length; i++) {
					row.put(rowNames[i], cursor.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[EventTypeDAO]", "[getTypeList]table=" + table + "; queryStr=" + queryStr, e);
			// The database handle is closed only on failure. After a successful query it stays
			// open for later calls.
			if (db != null && db.isOpen()) {
				db.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;

	}

	/**
	 * 获取区县，街道和社区的名称
	 */
	public static ArrayList getLocationNames(int districtId, int streetId, int communityId) {
		Cursor cursor = null;
		ArrayList list = new ArrayList();
		SQLiteDatabase db = null;
		try {
			db = DatabaseHelper.getDatabase();
			String[] rowNames = { "DistrictName", "StreetName", "CommunityName" };
			StringBuilder sb = new StringBuilder();
			sb.append("select a.name as DistrictName,b.name as StreetName,c.name as CommunityName ");
			sb.append("from district a,street b, community c ");
			sb.append("where a.id=? and b.id=? and c.id=?");
			// The three ids are bound as string parameters. The tables are joined with no link
			// between them, so the result is one row when all three ids exist and empty when any
			// id is missing.
			cursor = db.rawQuery(sb.toString(), new String[] { districtId + "", streetId + "", communityId + "" });
			while (cursor.moveToNext()) {
				HashMap row = new HashMap(rowNames.length);
				for (int i = 0; i < rowNames.length; i++) {
					row.put(rowNames[i], cursor.getString(i));
				}
				list.add(row);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[EventTypeDAO]", "[getName]", e);
			if (db != null && db.isOpen()) {
				db.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** 得到子类名  */
	public static String getSubTypeName(String ID) {
		SQLiteDatabase db = null;
		String typeName = "";
		Cursor cursor = null;
		try {
			db = DatabaseHelper.getDatabase();
			// The final "1" limits the result to one row. The loop keeps the last name read, and
			// "" is returned when no row matches.
			cursor = db.query("SubType", new String[] { "Name" }, "ID=?", new String[] { ID }, null, null, null, "1");
			while (cursor.moveToNext()) {
				typeName = cursor.getString(0);
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException("[EventTypeDAO]", "[getSubTypeName]", e);
			if (db != null && db.isOpen()) {
				db.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return typeName;
	}

	/* 静态方法，得到区县列表  */
	public static ArrayList getDistricts() {
		// Passing null means no WHERE clause, so every district is listed.
		return queryByTable("District", null);
	}

	/* 静态方法，得到街道列表  */
	public static ArrayList getStreets(String districtId) {
		String queryStr = "";
		if (districtId != null && !"".equals(districtId.trim()))
			queryStr = " DistrictID =" + districtId.trim();
		return queryByTable("Street", queryStr);
	}

	/* 静态方法，得到社区列表  */
	public static ArrayList getCommunities(String districtId, String streetId) {
		
		// Starting with "1=1" lets each later condition be appended with " and " without checking
		// whether a condition came before. Example: districtId "2" and streetId "5" give " 1=1
		// and DistrictID = 2 and StreetID =5".
		String queryStr = " 1=1 ";
		if (districtId != null && !"".equals(districtId.trim()))
			queryStr = " 1=1  and DistrictID = " + districtId.trim();
		if (streetId != null && !"".equals(streetId.trim()))
			queryStr += " and StreetID =" + streetId.trim();
		return queryByTable("Community", queryStr);
	}
}
