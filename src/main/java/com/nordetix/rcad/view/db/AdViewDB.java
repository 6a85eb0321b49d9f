package com.nordetix.rcad.view.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nordetix.rcad.config.GlobalConfiguration;
import com.nordetix.rcad.util.Logger;
import com.nordetix.rcad.view.bean.ViewBean;
import com.nordetix.rcad.view.constants.Constant;
import com.nordetix.rcad.view.manager.NordetixHandler;
import com.nordetix.rcad.view.util.Utils;

import java.util.Date;

/**
 * Records which package was shown which ad and when, so repeats within a time window can be
 * filtered.
 */
public class AdViewDB extends SQLiteOpenHelper{
	public static final String AD_ID ="ad_id";
	public static final String ID = "_id";
	public static final String PACKAGE_NAME="package_name";
	public static final String DATE="save_time"; 
	public static final String AD_TYPE="ad_type";
	public static final String ADINFO_ID="adinfo_id";
	private static final String DATABASE_NAME = "adView_db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "popup_table";
    
    public AdViewDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

	public AdViewDB(Context context, String name,
        SQLiteDatabase.CursorFactory factory, int version) {
		// Name and version arguments are ignored; the fixed database name and version are always
		// used.
		super(context, DATABASE_NAME, factory, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " 
				+ TABLE_NAME 
				+ " ("+ ID +" INTEGER primary key autoincrement, "						
				+ ADINFO_ID +" TEXT NOT NULL, "+ AD_ID +" TEXT NOT NULL, " +PACKAGE_NAME+" TEXT NOT NULL, " +AD_TYPE+" INTEGER, "+
				 DATE +" TEXT NOT NULL)";
		db.execSQL(sql);
	}

	
	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion, int newVersion) {
		// Upgrading drops all stored records rather than migrating them.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Opens and closes its own connection, so each call is a separate write.
	 */
	public void insert(String value,String adinfo_IdSql,String ad_idSql,int type,String time) {
			Logger.d(Constant.RcAdTag,"数据保存 包名： "+value+" 类型： "+type + " 时间："+time, null);
		    SQLiteDatabase db = getWritableDatabase();
		    ContentValues cv = new ContentValues();
		    cv.put(PACKAGE_NAME, value);
		    cv.put(ADINFO_ID, adinfo_IdSql);
		    cv.put(AD_ID, ad_idSql);	       
		    cv.put(AD_TYPE, type);
		    cv.put(DATE, time);
		    db.insert(TABLE_NAME, null, cv);
			db.close();
	}
	
	/**
	 * Joins the adinfo ids of records of this type younger than time milliseconds with "|", e.g.
	 * "12|15"; returns "" when none match.
	 */
	public String queryAdinfoIds(NordetixHandler handler,int time,int type) {
			String adinfoIds = "";
			SQLiteDatabase db = getReadableDatabase();
	
			String sql = "select * from "
			+ TABLE_NAME 
			+ " where "
			+ AD_TYPE
			+ "='"+ type +"'";
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor.getCount()!=0){
				if(cursor.moveToFirst()){
					do{
						String dateTime = cursor.getString(cursor.getColumnIndex(DATE));
						Date nowDate = Utils.getTime();
						long subTime = Utils.subTime(nowDate, dateTime);
						if(subTime<time){
							String adinfo_id = cursor.getString(cursor.getColumnIndex(ADINFO_ID));
							if(adinfoIds.equals("")){
								adinfoIds = adinfoIds +adinfo_id;
							}else {
								adinfoIds = adinfoIds +"|"+adinfo_id;
							}
						}
		
					}while(cursor.moveToNext());
				}
			}
			cursor.close();
			db.close();
			// handler must be non-null even when no rows match.
			if(handler.getIsLogger()){
			Logger.d(Constant.RcAdTag,"查询已点击过的广告 adinfo_Id : "+adinfoIds, null);
			}
			return adinfoIds;
	}
	
	public void isInsertAppPack(String foreAppPackage,String packageName,
			int type,Date date,ViewBean adBean){
		// Only acts when the foreground package name ends with packageName.
		boolean foreAppContains = foreAppPackage.endsWith(packageName);
		try {
			if(foreAppContains) {
				SQLiteDatabase db = getReadableDatabase();
				String sql = "select * from "
						+ TABLE_NAME 
						+ " where "
						+ PACKAGE_NAME
						+ "=? and "
						+ AD_TYPE
						+ "=?";
				// With existing rows, only the last row's time decides whether a new record is
				// added.
				Cursor cursor = db.rawQuery(sql, new String[]{foreAppPackage, String.valueOf(type)});
				if(cursor.getCount()==0){
				insert(foreAppPackage,adBean.getAdinfo_id(),adBean.getAd_id(),type, Utils.getStringTime(date));
				} else{
					//广告   adType 类型一致
					if(cursor.moveToLast()){
						String time = cursor.getString(cursor.getColumnIndex(DATE));
						long subTime = Utils.subTime(date, time);
						cursor.close();
						db.close();	
						// refreshTimeLimit is in seconds; e.g. 3600 gives 3,600,000 ms.
						int saveAdOutTime = GlobalConfiguration.NordetixAdConfig.refreshTimeLimit*1000;
						Logger.d(Constant.RcAdTag,"当前时间与数据保存的时间差 " + subTime + "排重时间有效期为: "+saveAdOutTime +" 毫秒", null);
						if(subTime>=(saveAdOutTime)){
						insert(foreAppPackage,adBean.getAdinfo_id(),adBean.getAd_id(),type, Utils.getStringTime(date));
						}
					}
				}	
				// Reached after the early close in the branch above too, closing the cursor and
				// database a second time.
				cursor.close();
				db.close();	
			} 
		} catch (Exception e) {
			return ;
		}
	}

	// Returns true when no record exists for the package and type, or the last one has expired
	public boolean queryIsHave(String foreAppPackage,int type,Date date,ViewBean adBean) {
		SQLiteDatabase db = getReadableDatabase();
		String sql = "select * from "
				+ TABLE_NAME 
				+ " where "
				+ PACKAGE_NAME
				+ "=? and "
				+ AD_TYPE
				+ "=?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(foreAppPackage), String.valueOf(type)});
		if(cursor.getCount()==0){
			cursor.close();
			db.close();
			return true;
		} else{
			//广告   adType 类型一致
			if(cursor.moveToLast()){
				String time = cursor.getString(cursor.getColumnIndex(DATE));
				String adinfo_id = cursor.getString(cursor.getColumnIndex(ADINFO_ID));
				long subTime = Utils.subTime(date, time);
				cursor.close();
				db.close();	
				int saveAdOutTime = GlobalConfiguration.NordetixAdConfig.refreshTimeLimit*1000;
				Logger.d(Constant.RcAdTag,"当前时间与数据保存的时间差 " + subTime + "排重时间有效期为: "+saveAdOutTime +" 毫秒", null);
				if(subTime>=(saveAdOutTime)){
					return true;
				}else{
					// Within the window the result is false either way; a differing adinfo id is
					// also stored, reusing the old row's time so the window is not extended.
					if(adBean.getAdinfo_id().equals(adinfo_id)){
						return false;
					}else{
						Logger.d(Constant.RcAdTag,"Adinfo_id为"+adBean.getAdinfo_id()+"被排重但是adinfo_id 不同 进行存储", null);
						insert(foreAppPackage,adBean.getAdinfo_id(),adBean.getAd_id(),type,time);
					    return false;
					}
				}
			}
			else{
				cursor.close();
				db.close();
				return false;
			}
		}
	}
}
