package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问类：在应用数据库（DatabaseHelper2打开的同一个库）上做查询、计数、更新和删除。
 * 条件的值都以参数绑定。
 */
public final class DatabaseHelper {

	private static final String TAG = "[DatabaseHelper]";

	private DatabaseHelper() {
	}

	/**
	 * 得到数据库实例
	 */
	public static SQLiteDatabase getDatabase() {
		return DatabaseHelper2.getDatabase();
	}

	/**
	 * 查询，按转换器把每一行转为对象
	 * @param table 表名
	 * @param columns 列
	 * @param where 条件（带?）
	 * @param whereArgs 条件参数
	 * @param converter 行转换器，输入为指向当前行的Cursor
	 * @return 结果列表，出错时为空列表
	 */
	public static <T> List<T> query(String table, String[] columns, String where, String[] whereArgs,
			CursorConverter converter) {
		return query(table, columns, where, whereArgs, converter, null);
	}

	/**
	 * 查询，按转换器把每一行转为对象
	 * @param table 表名
	 * @param columns 列
	 * @param where 条件（带?）
	 * @param whereArgs 条件参数
	 * @param converter 行转换器，输入为指向当前行的Cursor
	 * @param orderBy 排序
	 * @return 结果列表，出错时为空列表
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T> List<T> query(String table, String[] columns, String where,
			String[] whereArgs, CursorConverter converter, String orderBy) {
		List<T> result = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getDatabase().query(table, columns, where, whereArgs, null, null, orderBy);
			while (cursor.moveToNext()) {
				result.add((T) converter.convert(cursor));
			}
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "[query]" + table + " where " + where, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 计数：执行查询语句，返回结果行数
	 * @param sql 查询语句（带?）
	 * @param args 参数
	 * @return 行数，出错时为-1
	 */
	public static synchronized int count(String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = getDatabase().rawQuery(sql, args);
			return cursor.getCount();
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "[count]" + sql, e);
			return -1;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * 更新
	 * @param table 表名
	 * @param columns 要更新的列
	 * @param values 对应的值
	 * @param where 条件（带?）
	 * @param whereArgs 条件参数
	 * @return 更新的行数，出错时为-1
	 */
	public static synchronized int update(String table, String[] columns, String[] values, String where,
			String[] whereArgs) {
		try {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < columns.length; i++) {
				cv.put(columns[i], values[i]);
			}
			return getDatabase().update(table, cv, where, whereArgs);
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "[update]" + table + " where " + where, e);
			return -1;
		}
	}

	/**
	 * 删除
	 * @param table 表名
	 * @param where 条件（带?）
	 * @param whereArgs 条件参数
	 * @return 删除的行数，出错时为-1
	 */
	public static synchronized int delete(String table, String where, String[] whereArgs) {
		try {
			return getDatabase().delete(table, where, whereArgs);
		} catch (Exception e) {
			LogUtil.logErrorWithException(TAG, "[delete]" + table + " where " + where, e);
			return -1;
		}
	}
}
