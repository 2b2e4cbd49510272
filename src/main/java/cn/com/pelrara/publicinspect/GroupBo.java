/*
 * Wraps a socket-library Group so it can be stored in the GroupInfo table, keyed by group id and
 * the current user's name from UserSession. fromJson builds a wrapper from a JSON string,
 * getCursorMapper turns rows back into Group objects for DatabaseHelper.query, and save writes the
 * wrapped group as that user's row.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.im.socketlibrary.bean.Group;
import cn.com.pelrara.publicinspect.util.config.UserSession;

/**
 * 群组信息表（GroupInfo）的存取对象，每行属于当前登录用户
 */
final class GroupBo {
	/**
	 * Column names for GroupInfo; save writes all of them, but the cursor mapper reads back every
	 * column except userID.
	 */
	static final String[] columns = { "id", "userID", "name", "type", "relateID", "relateContent",
			"createID", "updateTime", "delFlag" };

	private final Group group;

	GroupBo(Group group) {
		this.group = group;
	}

	/**
	 * 从群组的JSON串解析，失败时返回null
	 */
	static GroupBo fromJson(String json) {
		try {
			Group group = Group.getGroup(json);
			// A null parse result also gives null, so callers get the same value for empty input
			// and for a parse exception.
			return group == null ? null : new GroupBo(group);
		} catch (Exception e) {
			LogUtil.logErrorWithException("[GroupBo]", "解析群组信息失败", e);
			return null;
		}
	}

	/**
	 * 把GroupInfo的一行转换为Group
	 */
	static CursorConverter getCursorMapper() {
		return new CursorConverter() {
			@Override
			public Object convert(Object paramObject) {
				Cursor cursor = (Cursor) paramObject;
				// getColumnIndex returns -1 for a column the query did not select, so queries
				// feeding this mapper must select every column it reads.
				Group group = new Group(cursor.getString(cursor.getColumnIndex("id")),
						cursor.getString(cursor.getColumnIndex("name")));
				group.setType(cursor.getInt(cursor.getColumnIndex("type")));
				group.setRelateID(cursor.getString(cursor.getColumnIndex("relateID")));
				group.setRelateContent(cursor.getString(cursor.getColumnIndex("relateContent")));
				group.setCreateID(cursor.getString(cursor.getColumnIndex("createID")));
				group.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
				group.setDelFlag(cursor.getInt(cursor.getColumnIndex("delFlag")));
				return group;
			}
		};
	}

	/**
	 * 保存（替换同一用户的同ID群组）
	 */
	boolean save() {
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		String userId = UserSession.getUserName();
		ContentValues values = new ContentValues();
		values.put("id", group.getID());
		values.put("userID", userId);
		values.put("name", group.getName());
		values.put("type", Integer.valueOf(group.getType()));
		values.put("relateID", group.getRelateID());
		values.put("relateContent", group.getRelateContent());
		values.put("createID", group.getCreateID());
		values.put("updateTime", Long.valueOf(group.getUpdateTime()));
		values.put("delFlag", Integer.valueOf(group.getDelFlag()));
		// Delete followed by insert acts as a replace for this id and user; if the insert then
		// fails, the old row is already gone and false is returned.
		db.delete("GroupInfo", "id=? AND userID=?", new String[] { group.getID(), userId });
		// insert returns -1 on failure, which maps to false.
		return db.insert("GroupInfo", null, values) != -1;
	}
}
