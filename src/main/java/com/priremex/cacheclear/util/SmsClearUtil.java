/*
 * Deletes SMS and MMS rows from the telephony content providers one folder at a time and returns
 * the combined number of rows deleted. Each method runs all of its deletes in one try block and
 * returns 0 on any exception, even when earlier deletes in that method have already removed rows.
 * SMS rows are matched on the type column, while MMS rows are matched on msg_box, and on m_type
 * for the outbox.
 */
package com.priremex.cacheclear.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/** 
 * 清除短信息的工具类
 */
public class SmsClearUtil {
	
	/** 操作短信的类型的URI */
	private static final Uri SMS_URI   = Uri.parse("content://sms");
    private static final Uri MMS_URI   = Uri.parse("content://mms");
    /** 接收到的短信类型 */
    private static final int INBOX_TYPE 		= 1;
    /** 已发送的短信类型 */
    private static final int SENT_TYPE	  	= 2;
    /** 草稿箱 */
    private static final int DRAFT_TYPE 	= 3;
    /** 发送失败的短信类型 */
    private static final int FAILED_TYPE    = 5;
    /** 排队待发送的短信类型 */
    private static final int QUEUED_TYPE	= 6;
    
    private static final int MMS_ALL		= 0;
    private static final int MMS_INBOX		= 1;
    private static final int MMS_OUTBOX		= 4;
    private static final int MMS_DRAFTS		= 3;
    private static final int MMS_FAILED		= 5;
    
    /**
     * 清已发送的短信
     * @param context
     * @return 返回删除短信的数量
     */
    public static int clearSendedSMS(Context context) {
    	int smsNun = 0;
    	int mmsNun = 0;
    	try {
    		ContentResolver resolver = context.getContentResolver();
        	String strWhere = "type=?";
        	String[] selectionArgs = new String[] { String.valueOf(SENT_TYPE) };
        	smsNun = resolver.delete(SMS_URI, strWhere,
        			selectionArgs);
        	// m_type 128 为发送请求类型的彩信
        	String strMmsWhere = "msg_box = " + String.valueOf(MMS_OUTBOX) + " and m_type = "
        			+ String.valueOf(128);
        	mmsNun = resolver.delete(MMS_URI, strMmsWhere, null);
		} catch (Exception e) {
			return 0;
		}
    	// Example: 4 sent SMS and 1 outbox MMS return 5.
    	return smsNun+mmsNun;
	}

	/**
	 * 清空收件箱短信
	 * @param context
	 */
	public static int clearAcceptedSMS(Context context) {
		int smsNun = 0;
    	int mmsNun = 0;
    	try {
    		ContentResolver resolver = context.getContentResolver();
        	String strWhere = "type=?";
        	String[] selectionArgs = new String[] { String.valueOf(INBOX_TYPE) };
        	smsNun = resolver.delete(SMS_URI, strWhere,
        			selectionArgs);
        	// Inbox MMS are matched by msg_box alone, without an m_type filter.
        	String strMmsWhere = "msg_box=?";
        	String[] strMmsArgs = new String[]{String.valueOf(MMS_INBOX)};
        	mmsNun = resolver.delete(MMS_URI, strMmsWhere, strMmsArgs);
    	} catch (Exception e) {
			return 0;
		}
    	return smsNun+mmsNun;
	}

	/**
	 * 清空草稿箱短信
	 * @param context
	 */
	public static int clearDraftsSMS(Context context) {
		int smsNun = 0;
    	int mmsNun = 0;
    	try {
    		ContentResolver resolver = context.getContentResolver();
        	String strWhere = "type=?";
        	String[] selectionArgs = new String[] { String.valueOf(DRAFT_TYPE) };
        	// Draft SMS and draft MMS are removed by two separate deletes and their counts are
        	// added together.
        	smsNun = resolver.delete(SMS_URI, strWhere,
        			selectionArgs);
        	String strMmsWhere = "msg_box=?";
        	String strMmsArgs[] = new String[]{String.valueOf(MMS_DRAFTS)};
        	mmsNun = resolver.delete(MMS_URI, strMmsWhere, strMmsArgs);
		} catch (Exception e) {
			return 0;
		}
    	return smsNun+mmsNun;
	}

	/**
	 * 清空一切发送失败的短信
	 * @param context
	 */
	public static int clearSendErrorSMS(Context context) {
		int smsNun = 0;
    	int mmsNun = 0;
    	try {
    		ContentResolver resolver = context.getContentResolver();
    		String smsWhere = "type=?";
    		int smsNunTemp = 0;
    		// Failed and queued SMS are deleted in two calls whose counts add to the total, e.g. 2
    		// failed and 1 queued give 3.
    		smsNunTemp = resolver.delete(SMS_URI, smsWhere,
    				new String[]{String.valueOf(FAILED_TYPE)});
    		smsNun+=smsNunTemp;
    		smsNunTemp = resolver.delete(SMS_URI, smsWhere,
    				new String[]{String.valueOf(QUEUED_TYPE)});
    		smsNun+=smsNunTemp;
    		
    		String mmsWhere = "msg_box=?";
    		String mmsSendingWhere = "msg_box=? and m_type=?"; 
        	int mmsNunTemp = 0;
        	// Outbox MMS are limited to m_type 128, as in clearSendedSMS; MMS in the failed box
        	// are removed without that filter.
        	mmsNunTemp = resolver.delete(MMS_URI, mmsSendingWhere, new String[]{String.valueOf(MMS_OUTBOX),String.valueOf(128)});
        	mmsNun+=mmsNunTemp;
        	mmsNunTemp = resolver.delete(MMS_URI, mmsWhere, new String[]{String.valueOf(MMS_FAILED)});
        	mmsNun+=mmsNunTemp;
		} catch (Exception e) {
			return 0;
		}
    	return smsNun+mmsNun;
	}
	
	
	
}
