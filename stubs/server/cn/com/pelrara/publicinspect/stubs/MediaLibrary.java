package cn.com.pelrara.publicinspect.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the device's media library (its media provider, authority "media", whose audio, images
 * and video tables MediaStore names; Robolectric's own refuses a file's path, _data): it keeps each row
 * added to it, with the path it is given, for the run (an SQLite database in memory), and answers
 * queries, deletes and updates on a table ({@code content://media/external/audio/media}) or on one row
 * of it (its id appended). The start's device has it (Start.Screen.device).
 */
public class MediaLibrary extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String table : new String[] { "audio", "images", "video" })
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, _size INTEGER,"
					+ " mime_type TEXT, is_music INTEGER, date_modified INTEGER, duration INTEGER, artist TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(uri.getPathSegments().get(1), projection, where(uri, selection), args(uri, args), null, null, order);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(1), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(uri.getPathSegments().get(1), where(uri, selection), args(uri, args));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(uri.getPathSegments().get(1), values, where(uri, selection), args(uri, args));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** A row's uri (external/audio/media/7) narrows the selection to its id. */
	private static String where(Uri uri, String selection) {
		return uri.getPathSegments().size() > 3 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] args(Uri uri, String[] args) {
		return uri.getPathSegments().size() > 3 ? DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getLastPathSegment() }) : args;
	}
}
