/*
 * Turns the cursor's current row into a ResultMap keyed by column name, reading every value as a
 * string. The cursor is not moved.
 */
package cn.com.pelrara.publicinspect;

import android.database.Cursor;

import cn.com.pelrara.publicinspect.tasks.ResultMap;

import java.util.Map;

/** 游标行转换器 */
public final class CursorRowConverter implements CursorConverter {
	@Override
	public final Object convert(Object paramObject) {
		Cursor cursor = (Cursor) paramObject;
		Map<String, String> row = new ResultMap();
		for(String key : cursor.getColumnNames()) {
			// Duplicate column names leave a single entry, because both getColumnIndex and put
			// resolve by name.
			row.put(key, cursor.getString(cursor.getColumnIndex(key)));
		}
		return row;
	}
}
