/*
 * Lets a record supply its table name, its column values with or without id, and its id.
 */
package cn.com.pelrara.publicinspect;

import android.content.ContentValues;

/**
 * 可转换为 ContentValues 存入数据库的记录.
 */
public interface PacketRecord {

	String getTableName();

	ContentValues toContentValues(boolean withId);

	String getRecordId();

}
