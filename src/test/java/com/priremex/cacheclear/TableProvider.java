package com.priremex.cacheclear;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A provider for the tests standing in for the phone's call log, messages, contacts and browser:
 * each path is a table of numbers whose columns come from the first row inserted.
 */
public class TableProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// An in-memory database, so its tables last only as long as this provider.
		db = SQLiteDatabase.create(null);
		return true;
	}

	private static String table(Uri uri) {
		// "/calls" becomes "t_calls", and "/a/b" becomes "t_a_b".
		return "t" + uri.getPath().replace('/', '_');
	}

	private boolean exists(String table) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[] { table });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The columns come from the keys of the first insert on a path, all NUMERIC; the table is
		// not changed by later inserts.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (" + String.join(" NUMERIC,", values.keySet()) + " NUMERIC)");
		// The returned Uri ends in the new row id.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deleting from a path with no inserts gives 0 instead of an SQL error.
		return exists(table(uri)) ? db.delete(table(uri), selection, selectionArgs) : 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A query on a path with no inserts fails because the table does not exist.
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
