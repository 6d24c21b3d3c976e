package dk.telnetec.android;

import dk.telnetec.android.stubs.ContactsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, with Robolectric as the host and the stand-ins of stubs/, and
 * prints what the main screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void main() {
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Main main = Robolectric.setupActivity(Main.class);
		System.out.println("Field: \"" + main.textView.getText() + "\", hint \"" + main.textView.getHint() + "\"");
		System.out.println("List: " + MainTest.rows(main));
	}
}
