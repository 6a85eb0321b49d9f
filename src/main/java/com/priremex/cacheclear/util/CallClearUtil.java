/*
 * Deletes call-log rows of a single call type through the content resolver and returns how many
 * rows were removed. It also computes an hour offset for a repeating alarm from the current clock
 * time.
 */
package com.priremex.cacheclear.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.CallLog;

import java.util.Calendar;

/** 
 *	清空通话记录的工具类
 */
public class CallClearUtil {

	/** 
	 * 清空未接来电记录
	 * @param context
	 * @return
	 */
	public static int clearMissedRecord(Context context) {
		// The three clear methods differ only in the type value bound to the placeholder; the
		// count returned is the one from ContentResolver.delete.
		ContentResolver resolver = context.getContentResolver();
		String where = "type=?";
		String[] selectionArgs = new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) };
		int num = resolver.delete(CallLog.Calls.CONTENT_URI, where,
				selectionArgs);
		return num;
	}

	/**
	 * 清空打入记录
	 * @param context
	 * @return 
	 */
	public static int clearIncomingRecord(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String where = "type=?";
		String[] selectionArgs = new String[] { String.valueOf(CallLog.Calls.INCOMING_TYPE) };
		int num = resolver.delete(CallLog.Calls.CONTENT_URI, where,
				selectionArgs);
		return num;
	}

	/**
	 * 清空打出记录
	 * @param context
	 * @return
	 */
	public static int clearOutgoingRecord(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String where = "type=?";
		String[] selectionArgs = new String[] { String.valueOf(CallLog.Calls.OUTGOING_TYPE) };
		int num = resolver.delete(CallLog.Calls.CONTENT_URI, where,
				selectionArgs);
		return num;
	}
	
	/**
	 * 根据设定的时间，计算出闹钟触发的间隔时间。
	 * @param hour 设定闹钟的时
	 * @param minute 设定闹钟的分
	 * @param space 设定闹钟的周期
	 * @return
	 */
	public static int computeFireHour(int hour,int minute, int space) {
		// Current minutes matter only when the set hour equals the current hour.
		int nResult = 0;
		Calendar beginCalendar = Calendar.getInstance();
		beginCalendar.setTimeInMillis(System.currentTimeMillis());
		int nBeginHour = beginCalendar.get(Calendar.HOUR_OF_DAY);
		int nBeginMinute = beginCalendar.get(Calendar.MINUTE);
		// A set hour not later than now steps forward by space until it reaches now. Example at
		// 14:30 with hour 8, minute 0, space 4: 8 becomes 12, then 16, and the result is 16 - 8 =
		// 8.
		if(hour <= nBeginHour){
			nResult = hour;
			while(nResult < nBeginHour
					||(nResult == nBeginHour && minute < nBeginMinute)){
				nResult += space;
			}
		}else{
			nResult = hour;
			// A set hour later than now steps back while one more step would still be after now.
			// Example at 14:30 with hour 22, space 4: 22 becomes 18 and stops, since 14 is not
			// above 14, so the result is -4.
			while(nResult - space > nBeginHour){
				nResult -= space;
			}
		}
		nResult -= hour;
		return nResult;
	}
}
