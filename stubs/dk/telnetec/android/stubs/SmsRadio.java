package dk.telnetec.android.stubs;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Stand-in for the device's SMS radio, which Robolectric lacks: SmsManager gets a subscription, so
 * that the platform's own divideMessage runs; Robolectric's ShadowSmsManager records what is sent.
 * The radio's status reports are SMS_SENT / SMS_DELIVERED broadcasts with a result code. Installed
 * for every run by shadows= in robolectric.properties.
 */
@Implements(SmsManager.class)
public class SmsRadio extends ShadowSmsManager {

	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}
}
