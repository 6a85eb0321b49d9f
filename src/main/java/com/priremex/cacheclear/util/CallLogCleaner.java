/*
 * Deletes call-log rows of one type, missed, incoming or outgoing, through the ContentResolver,
 * and returns how many rows were removed. All three methods follow one pattern: with a null
 * context or any exception the count stays 0, and an exception is only printed.
 */
package com.priremex.cacheclear.util;

import android.content.Context;
import android.provider.CallLog;

public final class CallLogCleaner {

    public static int clearMissedCalls(Context context) {
        int result = 0;

        if (context != null) {
            try {
                // The type is bound as a selection argument, giving the clause type=? with the
                // numeric missed-call type as a string.
                result = context.getContentResolver().delete(
                        CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.TYPE + "=?",
                        new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) });
            } catch (Exception e) {
                // A SecurityException from a missing call-log permission is caught here as well,
                // so a denial also returns 0.
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int clearIncomingCalls(Context context) {
        int result = 0;

        if (context != null) {
            try {
                result = context.getContentResolver().delete(
                        CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.TYPE + "=?",
                        new String[] { String.valueOf(CallLog.Calls.INCOMING_TYPE) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int clearOutgoingCalls(Context context) {
        int result = 0;

        if (context != null) {
            try {
                result = context.getContentResolver().delete(
                        CallLog.Calls.CONTENT_URI,
                        CallLog.Calls.TYPE + "=?",
                        new String[] { String.valueOf(CallLog.Calls.OUTGOING_TYPE) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
