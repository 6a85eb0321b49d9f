/*
 * Schedules a one-shot broadcast 48 hours ahead and judges memory low when available memory is
 * under half of the total reported by MemoryInfoUtils.
 */
package com.priremex.cacheclear.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/** 
 * 检测手机内存的工具类。
 */   
public class MemoryCheckUtil {
	/** 执行内存检测的间隔时间*/
	private static final int CHECK_TIME_INTERVAL = 48*60*60*1000;	
	/** 判断当前可用内存小于这个值就可以判断为内存不够了 */
	private static final float LOW_MEMORY_RATE = 0.5f;
	/** 用这个action去发送一个通知 */
	public static final String ACTION_MEMORY_CHECK = "com.priremex.cacheclear.action.MEMORYCHECK";
	
	/** 发送广播 */
	public static void sendAsyBoradCast(Context context){
		Intent intent = new Intent(ACTION_MEMORY_CHECK);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);			
		// Cancelling a matching pending alarm first keeps a single alarm, set 48 hours
		// (172,800,000 ms) after the latest call.
		am.cancel(pendingIntent);
		am.set(AlarmManager.RTC, Calendar.getInstance().getTimeInMillis()+CHECK_TIME_INTERVAL, pendingIntent);
	}
	
	/** 返回true表明当前系统的内存可用低，低于总可用内存的一半 */
	public static boolean isAavailableMemoryLow(Context context){
		long avail = MemoryInfoUtils.getAvailableMemory(context);
		long total = MemoryInfoUtils.getTotalMemory();
		// A zero total skips the division and reports not low. Example: 700 available of 2000
		// total gives 0.35, which is under 0.5, so the result is true.
		if(total!=0){
			if((float)avail/total<LOW_MEMORY_RATE){
				return true;
			}
		}
		return false;
	}
}
