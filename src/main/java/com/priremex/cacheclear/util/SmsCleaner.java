package com.priremex.cacheclear.util;

import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

public final class SmsCleaner {

	/**
	 * SMS provider URI.
	 */
	private static final Uri SMS_URI = Uri.parse("content://sms");

	/**
	 * MMS provider URI.
	 */
	private static final Uri MMS_URI = Uri.parse("content://mms");

	/**
	 * Clear sent SMS messages and MMS send requests in the outbox.
	 */
	public static int clearSentMessages(Context context) {
		// The SMS and MMS deletes run in one try. If a later delete throws, this stays 0 even
		// though earlier rows were already removed.
		int result = 0;

		if (context != null) {
			try {
				// clear sent SMS messages
				int deleted = context.getContentResolver().delete(SMS_URI,
						"type=?",
						new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_SENT) });

				// clear MMS send requests in the outbox
				deleted += context.getContentResolver().delete(
						MMS_URI,
						"msg_box = " + String.valueOf(Telephony.Mms.MESSAGE_BOX_OUTBOX)
								+ " and m_type = "
								+ String.valueOf(128), null);
				// The result is the sum of the rows deleted from both providers.
				result = deleted;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Clear received messages from the inbox.
	 */
	public static int clearInboxMessages(Context context) {
		// The SMS and MMS deletes share one try, so a failure in the second one discards the first
		// count.
		int result = 0;

		if (context != null) {
			try {
				// clear received SMS messages
				int deleted = context.getContentResolver().delete(SMS_URI,
						"type=?",
						new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_INBOX) });

				// clear received MMS messages
				deleted += context.getContentResolver().delete(
						MMS_URI,
						"msg_box=?",
						new String[] { String.valueOf(Telephony.Mms.MESSAGE_BOX_INBOX) });
				result = deleted;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Clear draft messages.
	 */
	public static int clearDraftMessages(Context context) {
		// The same all-or-zero counting applies here: any exception leaves the result at 0.
		int result = 0;

		if (context != null) {
			try {
				// clear drafts SMS messages
				int deleted = context.getContentResolver().delete(SMS_URI,
						"type=?",
						new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_DRAFT) });

				// clear drafts MMS messages
				deleted += context.getContentResolver().delete(
						MMS_URI,
						"msg_box=?",
						new String[] { String.valueOf(Telephony.Mms.MESSAGE_BOX_DRAFTS) });
				result = deleted;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Clear failed, queued and unsent SMS and MMS messages.
	 */
	public static int clearAllMessages(Context context) {
		// The four deletes are summed. An exception in any of them returns 0, even if earlier
		// deletes succeeded.
		int result = 0;

		if (context != null) {
			try {
				// clear failed SMS messages
				int deleted = context.getContentResolver().delete(SMS_URI,
						"type=?",
						new String[] { String.valueOf(Telephony.Sms.MESSAGE_TYPE_FAILED) });

				// clear queued SMS messages
				deleted += context.getContentResolver().delete(
						SMS_URI,
						"type=?",
						new String[] { String
								.valueOf(Telephony.Sms.MESSAGE_TYPE_QUEUED) });

				// clear MMS send requests in the outbox
				deleted += context
						.getContentResolver().delete(
								MMS_URI,
								"msg_box=? and m_type=?",
								new String[] {
										String.valueOf(Telephony.Mms.MESSAGE_BOX_OUTBOX),
										String.valueOf(128) });
				
				// clear failed MMS messages
				deleted += context.getContentResolver().delete(
						MMS_URI,
						"msg_box=?",
						new String[]{String.valueOf(Telephony.Mms.MESSAGE_BOX_FAILED)});
				result = deleted;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

}
