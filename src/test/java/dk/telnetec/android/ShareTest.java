/*
 * Follows sharing the list by SMS. The Share menu asks for a contact, and Main looks up that
 * contact's numbers through the contacts provider registered in setUp. It then sends the list text
 * through SmsManager, whose sends Robolectric records in radio. A contact with one number is sent
 * to at once, several numbers are offered in a dialog, and a contact without numbers gets no
 * dialog. Long texts go as multipart messages. The SMS_SENT and SMS_DELIVERED broadcasts that
 * report on a send produce toasts naming the contact.
 */
package dk.telnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;

import dk.telnetec.android.stubs.ContactsProvider;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private Main main;
	private ShadowSmsManager radio;

	@Before
	public void setUp() {
		// Registered under the contacts authority before Main starts, so that Main's lookups reach
		// the contacts the tests insert.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		main = Robolectric.setupActivity(Main.class);
		// SmsManager.getDefault() keeps one instance, and what it last sent, from test to test
		radio = shadowOf(SmsManager.getDefault());
		radio.clearLastSentTextMessageParams();
		radio.clearLastSentMultipartTextMessageParams();
		MainTest.type(main, "milk");
		MainTest.type(main, "bread");
		// Row 0 is Milk, so the shared text marks Milk as checked and Bread as unchecked.
		MainTest.checkBox(main, 0).performClick();
	}

	Uri contact(String name, String... numbers) {
		ContentValues values = new ContentValues();
		values.put(Contacts.DISPLAY_NAME, name);
		Uri uri = main.getContentResolver().insert(Contacts.CONTENT_URI, values);
		for (String number : numbers) {
			values = new ContentValues();
			// The phone row points at its contact by the id that ends the contact's uri; for a uri
			// ending in /1, contact_id is 1.
			values.put("contact_id", uri.getLastPathSegment());
			values.put(Phone.NUMBER, number);
			main.getContentResolver().insert(Phone.CONTENT_URI, values);
		}
		return uri;
	}

	/** Menu Share, then the contact picker answers with the contact. */
	void shareWith(Uri contact) {
		MainTest.menu(main, R.id.share);
		// Share starts a pick activity for a result, and the test answers it with the contact's
		// uri as data, as a contact picker would.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		MainTest.idle();
	}

	void report(String action, int resultCode) {
		// An ordered broadcast carries a result code, which tells the receivers whether the send
		// or delivery worked.
		main.sendOrderedBroadcast(new Intent(action), null, null, null, resultCode, null, null);
		MainTest.idle();
	}

	@Test
	public void contactWithOneNumberGetsTheListAtOnce() {
		shareWith(contact("Anna", "5550101"));
		assertEquals("5550101", radio.getLastSentTextMessageParams().getDestinationAddress());
		// Each item is on its own line after the heading: the checked one with a check mark in
		// front, the unchecked one with a space.
		assertEquals("Shopping list: \n\u2713 Milk\n Bread\n", radio.getLastSentTextMessageParams().getText());
		// the screen requeries its managed cursors when it comes back, so none may be closed
		for (Cursor cursor : shadowOf(main).getManagedCursors()) {
			assertFalse(cursor.isClosed());
		}
	}

	@Test
	public void installLinkOnlyWhenSet() {
		MainTest.setting(main, "include_install_link_when_sharing", true);
		shareWith(contact("Anna", "5550101"));
		// with the link the text is long enough for two parts
		assertTrue(String.join("", radio.getLastSentMultipartTextMessageParams().getParts()).endsWith("\n Bread\n\nInstall 'Shopping list': http://market.android.com/details?id=dk.telnetec.android"));
	}

	@Test
	public void severalNumbersAreOfferedAndNoNumberSendsNothing() {
		shareWith(contact("Nobody"));
		// A contact without numbers gets no choice dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shareWith(contact("Bo", "5550101", "5550202"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bo", shadowOf(dialog).getTitle().toString());
		// Nothing is sent until a number is picked; item 1 is the contact's second number.
		assertNull(radio.getLastSentTextMessageParams());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("5550202", radio.getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void longListGoesAsMultipartSms() {
		for (int i = 0; i < 20; i++) {
			MainTest.type(main, "item number " + i);
		}
		shareWith(contact("Anna", "5550101"));
		List<String> parts = radio.getLastSentMultipartTextMessageParams().getParts();
		// Twenty more items make the text long enough to be split into parts. Joined, the parts
		// give back the exact sharing text, and no single-part message is sent.
		assertTrue(parts.size() > 1);
		assertEquals(Storage.getItemsforSharing(), String.join("", parts));
		assertNull(radio.getLastSentTextMessageParams());
	}

	@Test
	public void statusReportsNameTheContactOnceEach() {
		shareWith(contact("Anna", "5550101"));
		report("SMS_SENT", SmsManager.RESULT_ERROR_RADIO_OFF);
		// RESULT_ERROR_RADIO_OFF on SMS_SENT gives an error toast, and a canceled SMS_DELIVERED
		// names the contact.
		assertEquals("Can't send SMS: Radio off", ShadowToast.getTextOfLatestToast());
		report("SMS_DELIVERED", Activity.RESULT_CANCELED);
		assertEquals("SMS not delivered to Anna", ShadowToast.getTextOfLatestToast());
		// sharing again: the first share's receivers are gone, so each report shows one toast
		shareWith(contact("Bo", "5550202"));
		report("SMS_SENT", Activity.RESULT_OK);
		assertEquals("SMS sent to Bo", ShadowToast.getTextOfLatestToast());
		report("SMS_DELIVERED", Activity.RESULT_OK);
		assertEquals("SMS delivered to Bo", ShadowToast.getTextOfLatestToast());
		// Four toasts, two per share, so only the second share's receivers answered its reports.
		assertEquals(4, ShadowToast.shownToastCount());
	}
}
