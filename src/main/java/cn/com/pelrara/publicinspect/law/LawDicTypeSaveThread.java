/*
 * Background thread that writes a list of LawRule objects into the local LawDicType table. It
 * first builds one delete-argument array and one insert-argument array per rule. Then, inside one
 * transaction, it deletes every row carrying each rule's id and inserts the new rows, so a rule
 * saved twice replaces its old row rather than duplicating it.
 */
package cn.com.pelrara.publicinspect.law;

import android.database.sqlite.SQLiteDatabase;

import cn.com.pelrara.publicinspect.DatabaseHelper;
import cn.com.pelrara.publicinspect.LogUtil;

import java.util.ArrayList;

/**
 * 保存在线法规数据到本地数据库
 */
final class LawDicTypeSaveThread extends Thread
{
	final ArrayList items;

	LawDicTypeSaveThread(String name, ArrayList rules)
	{
		super(name);
		this.items = rules;
	}

	@Override
	public final void run()
	{
		String deleteSql = " delete from LawDicType where lawTypeid = ?";
		String updateSql = " insert into LawDicType"
				+ "(LawTypeID, LawTypeCode, LawTypeName, SeniorID, LawLevelID) values "
				+ "(?, ?, ?, ?, ?)";
		ArrayList deleteArgs = new ArrayList();
		ArrayList sqlArgs = new ArrayList();
		
		for (int index = 0; index < items.size(); index++)
		{
			LawRule rule = (LawRule) items.get(index);
			deleteArgs.add(new Object[] { rule.getLawId() });
			// Rule fields map to columns in order: lawId, date, name, content and count go to
			// LawTypeID, LawTypeCode, LawTypeName, SeniorID and LawLevelID.
			sqlArgs.add(new Object[] { rule.getLawId(), rule.getDate(),
					String.valueOf(rule.getName()), rule.getContent(), rule.getCount() });
		}

		// Rows with id -999 are also deleted in the same transaction, even when the list is empty.
		deleteArgs.add(new Object[] { Integer.valueOf(-999) });
		SQLiteDatabase db = DatabaseHelper.getDatabase();
		try
		{
			// All deletes run before any insert, so a new row is never removed by a later delete.
			db.beginTransaction();
			// 先删除同ID的旧数据
			for (int index = 0; index < deleteArgs.size(); index++)
			{
				db.execSQL(deleteSql, (Object[]) deleteArgs.get(index));
			}

			// 保存新数据
			for (int index = 0; index < sqlArgs.size(); index++)
			{
				db.execSQL(updateSql, (Object[]) sqlArgs.get(index));
			}
			// If any statement throws, this is skipped, so endTransaction below rolls back every
			// delete and insert and the error is only logged.
			db.setTransactionSuccessful();
		}
		catch (Exception ex)
		{
			LogUtil.logErrorWithException("[LawLocalDAO]", "保存在线法规数据到本地失败", ex);
		}
		finally
		{
			// The database from DatabaseHelper is closed after each run.
			if (db != null && db.isOpen())
			{
				if (db.inTransaction())
				{
					db.endTransaction();
				}
				db.close();
			}
		}
	}
}
