package com.nordetix.apps.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the db_more_apps database at schema version 3, creating the apps table with an
 * autoincrement _id and twelve named columns. For any older version it drops the table, recreates
 * it, and writes 0 to the android_app_last_request_time preference.
 */
public final class AppsDatabaseHelper extends SQLiteOpenHelper{
	private Context context;
	public AppsDatabaseHelper(Context context) {
		super(context, "db_more_apps", null, 3);
		this.context=context;
	}


	@Override
	public void onCreate(SQLiteDatabase database) {
		// The twelve placeholders after the table name are filled in the order given to
		// String.format, so column names and types must stay in step.
		final String template = "CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, %s VARCHAR, %s INTEGER," +
				"%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s VARCHAR,%s INTEGER,%s INTEGER,%s INTEGER,%s VARCHAR)";		
		final String sql = String.format(template, "apps", "app_name", "app_id", "app_package", "icon_url","detail_url","cate","price","desc","comment_count","level","state","download_url");
		database.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any other schema version is dropped, recreated and the last request time reset
		switch(oldVersion) {
		case 3:
			break;
		default:
			String template = "DROP TABLE %s";
			String sql = String.format(template, "apps");
			database.execSQL(sql);
			onCreate(database);			
			SharedPreferences pref=context.getSharedPreferences("more_apps", Context.MODE_PRIVATE);
			pref.edit().putLong("android_app_last_request_time", 0).commit();
		}
	}

}
