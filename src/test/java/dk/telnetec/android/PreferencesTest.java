/*
 * Checks Preferences.getString against the SharedPreferences named Main.PREFERENCES: a stored key
 * gives its value, and a key never written gives the empty string. initialize receives the
 * preferences before getString is called.
 */
package dk.telnetec.android;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@Test
	public void readsStoredStringsAndEmptyForMissingKeys() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Main.PREFERENCES, 0);
		prefs.edit().putString("name", "Milk").commit();
		Preferences.initialize(prefs);
		assertEquals("Milk", Preferences.getString("name"));
		assertEquals("", Preferences.getString("missing"));
	}
}
