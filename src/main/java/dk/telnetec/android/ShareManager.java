/*
 * Shares the item list by SMS with a contact the user picks. shareList opens the contact picker,
 * and Main.onActivityResult hands the result to sendSmsToContact. That method reads the contact's
 * id and display name, collects its non-empty phone numbers, and either sends at once or lets the
 * user choose a number in a dialog. sendSms registers one-shot receivers for the sent and
 * delivered broadcasts, then sends Storage.getItemsforSharing() as one or several messages. The
 * name kept in mDisplayName is shared state that those receivers put in their toasts.
 */
package dk.telnetec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class ShareManager {

	private static final int MAX_SMS_TEXT_SIZE = 60;
	public static final String TAG = "ShareManager";
	public static final int PICK_CONTACT = 0;
	private Activity mActivity;
	private static final String SENT = "SMS_SENT";
	private static final String DELIVERED = "SMS_DELIVERED";
	/**
	 * Set by sendSmsToContact and read later by the broadcast receivers, so a newer share replaces
	 * the name that an older pending report shows.
	 */
	private String mDisplayName ="";

	public ShareManager(Activity activity) {
		mActivity = activity;
	}

	public void shareList() {
		Log.v(TAG, "shareList()");
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		// Main.onActivityResult passes the contact picked for PICK_CONTACT to sendSmsToContact.
		mActivity.startActivityForResult(intent, PICK_CONTACT);
	}

	private void sendSms(String phoneNumber) {
		Log.v(TAG, "sendSms: >" + phoneNumber + "<");
		// An empty number sends nothing and registers no receivers.
		if (!"".equals(phoneNumber)) {

			// ---when the SMS has been sent---
			mActivity.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// Each share registers its own receivers, so each one serves a single report.
					mActivity.unregisterReceiver(this);
					String errorMessage = null;
					// A result code not listed here leaves errorMessage null, so no toast appears.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(mActivity, mActivity.getResources().getText(R.string.sms_sent) + " " + mDisplayName, Toast.LENGTH_SHORT).show();
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						errorMessage = "Generic failure";
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						errorMessage = "No service";
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						errorMessage = "Null PDU";
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						errorMessage = "Radio off";
						break;
					}
					if (errorMessage != null) {
						Toast.makeText(mActivity, mActivity.getResources().getText(R.string.cant_send) + " " + errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}, new IntentFilter(SENT));

			// ---when the SMS has been delivered---
			mActivity.registerReceiver(new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					mActivity.unregisterReceiver(this);
					// A delivery report shows a toast only for OK or CANCELED; other codes pass
					// silently.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						Toast.makeText(mActivity, mActivity.getResources().getText(R.string.sms_delivered) + " " + mDisplayName, Toast.LENGTH_SHORT).show();
						break;
					case Activity.RESULT_CANCELED:
						Toast.makeText(mActivity, mActivity.getResources().getText(R.string.sms_not_delivered) + " " + mDisplayName, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}, new IntentFilter(DELIVERED));

			SmsManager smsManager = SmsManager.getDefault();
			String text = Storage.getItemsforSharing();
			// SmsManager.divideMessage splits the text into parts that each fit one SMS; more than
			// one part needs the multipart call.
			ArrayList<String> messages = smsManager.divideMessage(text);
			Log.v(TAG, "Number of messages to be sent: " + messages.size());
			// The SENT and DELIVERED actions here must match the IntentFilters registered above,
			// or the receivers never fire.
			PendingIntent sentIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(SENT), 0);
			PendingIntent deliveredIntent = PendingIntent.getBroadcast(mActivity, 0, new Intent(DELIVERED), 0);
			if (messages.size() > 1) {
				// The multipart call takes lists of PendingIntents, so the single intents are
				// wrapped in one-element lists.
				ArrayList<PendingIntent> sentIntentList = new ArrayList<PendingIntent>();
				sentIntentList.add(sentIntent);
				ArrayList<PendingIntent> deliveredIntentList = new ArrayList<PendingIntent>();
				deliveredIntentList.add(deliveredIntent);
				smsManager.sendMultipartTextMessage(phoneNumber, null, messages, sentIntentList, deliveredIntentList);
			} else {
				smsManager.sendTextMessage(phoneNumber, null, text, sentIntent, deliveredIntent);
			}
		}
	}

	public void sendSmsToContact(Intent data) {
		Log.v(TAG, "sendSmsToContact: " + data);
		Uri contactData = data.getData();
		Cursor c = mActivity.managedQuery(contactData, null, null, null, null);
		// If the picked contact URI returns no row, the share ends without sending a message.
		if (c.moveToFirst()) {
			String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

			mDisplayName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			// Closed here, so the activity must no longer requery it when it restarts.
			mActivity.stopManagingCursor(c);
			c.close();
			Log.v(TAG, "Id: " + id + ", name: " + mDisplayName);

			final ContentResolver cr = mActivity.getContentResolver();
			// Looks up every phone row whose contact_id matches the picked contact.
			final Cursor curPhone = cr.query(Phone.CONTENT_URI, // Uri
					null, // Projection
					"contact_id = " + id, // Selection
					null, // Selection args (none)
					null); // Sort order

			ArrayList<String> numbers = new ArrayList<String>();
			while (curPhone.moveToNext()) {
				int phoneColumnIndex = curPhone.getColumnIndex(Phone.NUMBER);
				String phone = curPhone.getString(phoneColumnIndex);
				if (!"".equals(phone)) {
					numbers.add(phone);
				}
			}
			curPhone.close();
			Log.v(TAG, "Numbers: " + numbers.size());
			// With one number the SMS is sent straight away; several numbers open a chooser titled
			// with the contact name; with none, nothing happens.
			if (numbers.size() == 1) {
				sendSms(numbers.get(0));
			} else if (numbers.size() > 1) {
				// The user should pick a number
				final CharSequence[] numberChars = numbers.toArray(new CharSequence[numbers.size()]);
				// Create a listener for the user selection
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						Log.v(TAG, "Item selected: " + item + " " + String.valueOf(numberChars[item]));
						// The dialog's item index maps to the same position in numberChars.
						sendSms((String) numberChars[item]);
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle(mDisplayName);
				builder.setItems(numberChars, listener);
				builder.show();
			}
		}
	}

	/**
	 * Splits text into parts of at most MAX_SMS_TEXT_SIZE characters, cutting at the last newline
	 * inside the limit when there is one. For example, 100 characters with a newline at index 40
	 * give a 40-character part, then the remaining 59 characters, trimmed of that newline, as the
	 * last part. With no newline the cut falls at 60, and empty text gives an empty list.
	 */
	private ArrayList<String> divideMessage(String text) {
		ArrayList<String> messages = new ArrayList<String>();
		if (!"".equals(text)) {

			while (text.length() > MAX_SMS_TEXT_SIZE) {

				int end = text.substring(0, MAX_SMS_TEXT_SIZE).lastIndexOf('\n');
				if (end == -1) {
					end = MAX_SMS_TEXT_SIZE;
				}
				String message = text.substring(0, end);
				text = text.substring(message.length()).trim();
				messages.add(message);
			}
			messages.add(text);
		}
		return messages;
	}
}
