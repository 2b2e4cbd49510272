/*
 * Holds one shared SQLiteDatabase, opened read-write from AppPath.FILE_DB and reopened by
 * getDatabase whenever it is null or closed. The static query, count, update and delete methods
 * lock on the class and go through getDatabase. They log any exception and return a list or -1
 * instead of throwing. updateDatabase reads the files SqlFileFilter accepts in the update
 * directory, joins them in sorted order and runs them in transactions of batchSize statements. It
 * then closes the shared database, so the next caller reopens it.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 数据库访问类：打开应用数据库并执行升级SQL文件，在库上做查询、计数、更新和删除。
 * 条件的值都以参数绑定。
 */
public final class DatabaseHelper {

	private static final String TAG = "[DatabaseHelper]";

	private static SQLiteDatabase database = null;
	/**
	 * This is a double so that the division in executeSqlBatch is not truncated before Math.ceil.
	 */
	private static double batchSize = 50; // 批量操作，批量提交的SQL数量
	
	/** 静态方法，得到数据库访问实例 */
	public static synchronized SQLiteDatabase getDatabase() {		
		// This also covers a database closed by executeSqlBatch's finally block, which is then
		// opened again here.
		if (database == null || !database.isOpen()) {
			database = SQLiteDatabase.openDatabase(AppPath.FILE_DB.toString(), null, SQLiteDatabase.OPEN_READWRITE);
		}
		return database;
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
			// convert is called once per row while the cursor sits on it. If it throws, the rows
			// converted before it stay in the returned list.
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
			// This is the number of result rows, so a query like select count(*) gives 1, not the
			// count it computes.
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
			// values is read at the indexes of columns, so it needs at least as many entries. A
			// shorter array throws here, which is logged and gives -1.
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
	
	/** 更新数据库 */
	public final boolean updateDatabase() {
		boolean succeed = false;
		try {
			// Files are applied in ascending path-name order. With no update files
			// the update counts as succeeded.
			final File[] files = new File(AppPath.DIR_UPDATE_SQL.toString()).listFiles(new SqlFileFilter());
			if (files == null || files.length == 0) {
				LogUtil.logWarning("[DBOpenHelper]", "updateDatabase:没有sql文件更新");
				succeed = true;
			} else {
				LogUtil.logDebug("[DBOpenHelper]", "updateDatabase :Update Database");
				Arrays.sort(files);
				final StringBuilder builder = new StringBuilder();
				for (int i = 0; i < files.length; i++) {
					LogUtil.logDebug("[DBOpenHelper]", files[i].toString());
					builder.append(readSqlFile(files[i]));
				}
				// All files go into one string, so statements are divided only at ';', not at file
				// boundaries.
				succeed=executeSqlBatch(builder.toString());
			}
		} catch (Exception ex) {
			LogUtil.logError("[DBOpenHelper]", "更新sql文件出错，ex=" + ex.getMessage());
		}
		return succeed;
	}

	/** 批量执行SQL语句，使用事务支持，提高执行效率 */
	private static boolean executeSqlBatch(String sql) {

		final String[] sqls = sql.split(";");
		SQLiteDatabase db = null;
		try {
			// Example: 120 statements give ceil(120 / 50.0) = 3 batches, covering indexes 0-49,
			// 50-99 and 100-119. Each batch is its own transaction.
			int loopCount = (int) Math.ceil(sqls.length / batchSize);
			for (int i = 1; i <= loopCount; i++) {
				int bound = (int) (sqls.length > batchSize * i ? batchSize * i : sqls.length);
				if (db == null || !db.isOpen()) {
					db = getDatabase();
				}
				db.beginTransaction();
				for (int k = (int) (batchSize * (i - 1)); k < bound; k++) {
					LogUtil.logDebug("[DBOpenHelper]", "updateDatabase Exec SQL:" + sqls[k]);

					String sqlString = sqls[k];
					// A trailing ';' leaves an empty or blank last piece, which is skipped here.
					if (sqlString.trim().length() == 0) {
						continue;
					} else if (sqlString.contains("*#pelrara_")) {
						// The tokens are turned back into ';', ',', '(' and ')' only after the
						// split, so a ';' written as a token stays inside its statement.
						sqlString = sqlString.replace(SqlEscapeToken.Pelrara_6.toString(), ";")
								.replace(SqlEscapeToken.Pelrara_7.toString(), ",")
								.replace(SqlEscapeToken.Pelrara_8.toString(), "(")
								.replace(SqlEscapeToken.Pelrara_9.toString(), ")");
					}
					db.execSQL(sqlString);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		} catch (Exception ex) {
			LogUtil.logError("[DBOpenHelper]", "[updateDatabase]" + ex.getMessage());
			// The failing batch ends without setTransactionSuccessful, so it is rolled back.
			// Batches committed before it stay applied, and false is returned.
			if (db != null && db.isOpen()) {
				db.endTransaction();
			}
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return true;
	}

	/**
	 * 读取SQL
	 */
	private static StringBuilder readSqlFile(File fileName) {
		String tmp;
		BufferedReader rdBuf = null;
		StringBuilder builder = new StringBuilder();
		try {
			 rdBuf = new BufferedReader(new InputStreamReader(new FileInputStream(fileName),"UTF-8"));
			while ((tmp = rdBuf.readLine()) != null) {
				// A line holding '--' anywhere, or starting with '#', is dropped whole. Kept lines
				// are appended with no separator between them.
				if (!tmp.contains("--") && !tmp.startsWith("#")) {
					builder.append(tmp);
				}
			}
		} catch (IOException e) {
			// On a read error, the text read so far is still returned.
			LogUtil.logError("[DBOpenHelper]", "[readFile]" + e.getMessage());
		}
		finally {
			if(rdBuf!=null){
				try {
					rdBuf.close();
				} catch (IOException e) {
					LogUtil.logError("[DBOpenHelper]", "[readFile]" + e.getMessage());
				}
			}
		}
		return builder;
	}
}
