package com.nordetix.apps.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nordetix.apps.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores app entries in the apps table through one shared writable database. getInstance returns a
 * single instance, building a new one when none exists or its database has been closed. loadAll
 * reads every row back into AppItem objects, and saveAll replaces the whole table with the given
 * list inside one transaction; both are synchronized on the instance.
 */
public final class AppDao implements AppRepository {
	private SQLiteDatabase database;

	private AppDao(Context context) {
		this.database = new AppsDatabaseHelper(context).getWritableDatabase();
	}

	private static AppDao instance;

	/**
	 * Synchronized on the class so two threads cannot each build an instance at the same time.
	 */
	public static synchronized AppDao getInstance(Context context) {
		if (instance == null || !instance.database.isOpen()) {
			instance = new AppDao(context);
		}
		return instance;
	}

	@Override
	public synchronized List<AppItem> loadAll() {
		// Columns are read by name, so their order in the table does not matter.
		Cursor cursor = database.rawQuery("SELECT * FROM apps", null);
		try {
			List<AppItem> items = new ArrayList<AppItem>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("app_name"));
				final String packageName = cursor.getString(cursor.getColumnIndex("app_package"));
				int appId = cursor.getInt(cursor.getColumnIndex("app_id"));
				final String iconUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
				final String detailUrl = cursor.getString(cursor.getColumnIndex("detail_url"));
				String cate= cursor.getString(cursor.getColumnIndex("cate"));
				String price= cursor.getString(cursor.getColumnIndex("price"));
				int commentCount= cursor.getInt(cursor.getColumnIndex("comment_count"));
				String description=cursor.getString(cursor.getColumnIndex("desc"));
				// The level column fills the ratings argument, matching what saveAll writes from
				// getLevel.
				int ratings= cursor.getInt(cursor.getColumnIndex("level"));
				int state= cursor.getInt(cursor.getColumnIndex("state"));
				final String downloadUrl = cursor.getString(cursor.getColumnIndex("download_url"));
				items.add(new AppItem(appId, name, packageName, iconUrl,
						detailUrl, description, ratings , price, commentCount, cate,state,downloadUrl));
			}
			return items;
		} finally {
			cursor.close();
		}
	}
	
	@Override
	public synchronized void saveAll(List<AppItem> items) {
		// Deleting and inserting in one transaction means readers of this instance see either the
		// old rows or the full new list; an empty list leaves the table empty.
		database.beginTransaction();
		database.execSQL("DELETE FROM apps");
		for (final AppItem item : items) {
			final ContentValues values = new ContentValues();
			values.put("cate", item.getCategory());
			values.put("comment_count", item.getCommentCount());
			values.put("desc", item.getDescription());
			values.put("detail_url", item.getDetailUrl());
			values.put("icon_url",  item.getIconUrl());
			values.put("app_id", item.getAppId());
			values.put("level", item.getLevel());
			values.put("app_name", item.getName());
			values.put("app_package", item.getPackageName());
			values.put("price", item.getPrice());
			values.put("state", item.getState());
			values.put("download_url", item.getDownloadUrl());
			// insert returns -1 rather than throwing on failure, so such a row is skipped and the
			// rest still commit.
			database.insert("apps", null, values); 
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}
}
