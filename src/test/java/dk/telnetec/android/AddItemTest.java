/*
 * Checks that the AddItem screen hands the chosen name back to its caller as the action of a
 * RESULT_OK result intent. It checks this twice, once for text typed into its autocomplete field
 * and once for a name picked from its dropdown. Main is started first and given "milk", so that
 * the dropdown has a stored name to offer.
 */
package dk.telnetec.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

@RunWith(RobolectricTestRunner.class)
public class AddItemTest {

	@Test
	public void returnsTheTypedOrPickedName() {
		Main main = Robolectric.setupActivity(Main.class);
		// Main stores the typed name upper-cased as Milk, the entry that the dropdown half of the
		// test expects at position 0.
		MainTest.type(main, "milk");
		Intent intent = new Intent(main, AddItem.class);

		AddItem addItem = Robolectric.buildActivity(AddItem.class, intent).setup().get();
		AutoCompleteTextView field = (AutoCompleteTextView) addItem.findViewById(R.id.autocomplete_items);
		field.setText("eggs");
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowActivity result = shadowOf(addItem);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals("eggs", result.getResultIntent().getAction());

		// A fresh activity from the same intent, so the dropdown check does not see the text typed
		// above.
		addItem = Robolectric.buildActivity(AddItem.class, intent).setup().get();
		((AutoCompleteTextView) addItem.findViewById(R.id.autocomplete_items)).showDropDown();
		MainTest.idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		result = shadowOf(addItem);
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// The picked entry comes back as stored, upper-cased, not as the lowercase text typed into
		// Main.
		assertEquals("Milk", result.getResultIntent().getAction());
	}
}
