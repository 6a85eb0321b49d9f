package com.priremex.cacheclear.util;

import android.content.Context;
import android.provider.ContactsContract;

/**
 * Cleans the call log, the messages and the contacts.
 */
public final class CacheClearHelper {

	public static void cleanCallLog(Context context) {
		CallLogCleaner.clearMissedCalls(context);
		CallLogCleaner.clearIncomingCalls(context);
		CallLogCleaner.clearOutgoingCalls(context);
	}

	/**
	 * Clears sent, inbox and drafts, then all messages.
	 */
	public static void cleanSmsMessage(Context context) {
		SmsCleaner.clearSentMessages(context);
		SmsCleaner.clearInboxMessages(context);
		SmsCleaner.clearDraftMessages(context);
		SmsCleaner.clearAllMessages(context);
	}

	public static void cleanContacts(Context context) {
		try {
			// A null selection deletes every raw contact. Failures are logged and skipped.
			context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
