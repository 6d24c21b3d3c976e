/*
 * Drives the main screen through Robolectric as a user would: typing into its field, tapping
 * checkboxes, long-pressing rows and choosing menu entries, then reading back what the list shows.
 * The static helpers are also used by the other tests here. Each helper that changes the screen
 * runs the main looper, so queued work has finished before anything is read. start and restart
 * share one ActivityController, so a restart tears down the running activity before a new one is
 * built. That is how the tests show that items, checked state and suggestions are persisted.
 */
package dk.telnetec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Set by start; restart uses it, so restart may only follow a start.
	 */
	private ActivityController<Main> controller;

	Main start() {
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}

	Main restart() {
		// Runs the activity's pause, stop and destroy callbacks before a fresh instance loads the
		// stored state again.
		controller.pause().stop().destroy();
		return start();
	}

	static void idle() {
		// Runs the tasks queued on the main looper, so work posted by a click, an editor action or
		// a preference change has happened before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Main main, String text) {
		main.textView.setText(text);
		// The Done editor action submits the text, as the keyboard's Done key would; setting the
		// text alone does not.
		main.textView.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
	}

	/** The rows on screen, "[x] Name" when checked. */
	static List<String> rows(Main main) {
		idle();
		List<String> rows = new ArrayList<String>();
		// Reads the child views the ListView has laid out; child i is row i while the list is not
		// scrolled.
		for (int i = 0; i < main.lv.getChildCount(); i++) {
			rows.add((checkBox(main, i).isChecked() ? "[x] " : "[ ] ") + ((TextView) main.lv.getChildAt(i).findViewById(R.id.row_description)).getText());
		}
		return rows;
	}

	static CheckBox checkBox(Main main, int row) {
		return (CheckBox) main.lv.getChildAt(row).findViewById(R.id.row_checkbox);
	}

	static void menu(Main main, int id) {
		// Performs the options-panel action for the item id directly, as if the menu had been
		// opened and the entry tapped.
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		idle();
	}

	static List<String> suggestions(Main main) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = main.textView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter's entries are Strings, the stored names offered as suggestions.
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	/** Long press on a row, then the context menu's entry; returns the menu's title. */
	static CharSequence removeRow(Main main, int row, int entry) {
		// The long press shows the row's context menu, which Robolectric records as the latest
		// AlertDialog. Its title is the row's name; entry 0 removes the row and entry 1 removes
		// and forgets it.
		main.lv.getChildAt(row).performLongClick();
		idle();
		AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence title = shadowOf(contextMenu).getTitle();
		shadowOf(contextMenu).clickOnItem(entry);
		idle();
		return title;
	}

	static void setting(Main main, String key, boolean on) {
		// Writes to the default shared preferences that the settings screen edits; the idle lets
		// Main re-sort before rows are read.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(key, on).commit();
		idle();
	}

	@Test
	public void startShowsHintAndKeepsTheListAcrossRestarts() {
		Main main = start();
		assertEquals("Add items", main.textView.getHint().toString());
		assertEquals(List.of(), rows(main));
		type(main, "milk");
		// The restarted activity loads the list from storage, so Milk showing means it was saved.
		assertEquals(List.of("[ ] Milk"), rows(restart()));
	}

	@Test
	public void typedItemIsListedUpperCased() {
		Main main = start();
		type(main, "milk");
		assertEquals(List.of("[ ] Milk"), rows(main));
		// The field is emptied after each submitted name.
		assertEquals("", main.textView.getText().toString());
	}

	@Test
	public void emptyTextAddsNothingAndAListedNameStaysOneRow() {
		Main main = start();
		type(main, "");
		assertEquals(List.of(), rows(main));
		type(main, "milk");
		// Names that differ only in case map to the same stored name, Milk, and a repeat adds no
		// second row.
		type(main, "Milk");
		type(main, "milk");
		assertEquals(List.of("[ ] Milk"), rows(main));
	}

	@Test
	public void pickedSuggestionIsAdded() {
		type(start(), "milk");
		Main main = restart();
		// Entry 0 removes the row but keeps Milk as a suggestion, so the dropdown offers it at
		// position 0.
		removeRow(main, 0, 0);
		assertEquals(List.of(), rows(main));
		main.textView.showDropDown();
		idle();
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
		idle();
		assertEquals("Milk added", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("[ ] Milk"), rows(main));
	}

	@Test
	public void checkedStateSurvivesRestart() {
		Main main = start();
		type(main, "milk");
		type(main, "bread");
		// Without sort settings the rows are in order of adding, so row 1 is Bread.
		checkBox(main, 1).performClick();
		assertEquals(List.of("[ ] Milk", "[x] Bread"), rows(restart()));
	}

	@Test
	public void settingsOrderTheList() {
		Main main = start();
		type(main, "cheese");
		type(main, "bread");
		type(main, "apple");
		setting(main, "sort_list_alphabetically", true);
		assertEquals(List.of("[ ] Apple", "[ ] Bread", "[ ] Cheese"), rows(main));
		setting(main, "move_checked_last", true);
		checkBox(main, 0).performClick();
		// With both settings on, the checked Apple moves below the unchecked rows, which stay
		// alphabetical.
		assertEquals(List.of("[ ] Bread", "[ ] Cheese", "[x] Apple"), rows(main));
		setting(main, "sort_list_alphabetically", false);
		setting(main, "move_checked_last", false);
		// With both off, the rows return to order of adding (cheese, bread, apple), and Apple
		// stays checked.
		assertEquals(List.of("[ ] Cheese", "[ ] Bread", "[x] Apple"), rows(main));
	}

	@Test
	public void removeKeepsTheSuggestionRemoveAndForgetDropsIt() {
		Main main = start();
		type(main, "milk");
		type(main, "bread");
		// removeRow returns the context menu's title, which is the row's name.
		assertEquals("Bread", removeRow(main, 1, 0));
		assertEquals("Removed bread", ShadowToast.getTextOfLatestToast());
		assertEquals("Milk", removeRow(main, 0, 1));
		assertEquals("Removed and forgot milk", ShadowToast.getTextOfLatestToast());
		main = restart();
		assertEquals(List.of(), rows(main));
		// After a restart Bread, removed with entry 0, is still suggested, while Milk, removed
		// with entry 1, is not.
		assertEquals(List.of("Bread"), suggestions(main));
	}

	@Test
	public void clearEmptiesTheListAfterConfirmOnlyAndKeepsSuggestions() {
		Main main = start();
		type(main, "milk");
		menu(main, R.id.clear_items);
		// The negative button cancels, so the list is unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(List.of("[ ] Milk"), rows(main));
		menu(main, R.id.clear_items);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove all items from the list?", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// rows runs the looper itself, so the clear has happened before the list is read.
		assertEquals(List.of(), rows(main));
		// Clearing empties the list only; the name is still suggested after a restart.
		assertEquals(List.of("Milk"), suggestions(restart()));
	}

	@Test
	public void settingsScreenShowsTheSwitchesAndAChangeResortsAtOnce() {
		Main main = start();
		type(main, "bread");
		type(main, "apple");
		menu(main, R.id.settings);
		// The Settings entry starts EditPreferences, and the test builds that activity from the
		// recorded intent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		EditPreferences settings = Robolectric.buildActivity(EditPreferences.class, intent).setup().get();
		assertTrue(settings.findPreference("move_checked_last") instanceof CheckBoxPreference);
		assertTrue(settings.findPreference("include_install_link_when_sharing") instanceof CheckBoxPreference);
		((CheckBoxPreference) settings.findPreference("sort_list_alphabetically")).setChecked(true);
		assertEquals(List.of("[ ] Apple", "[ ] Bread"), rows(main));
	}

	@Test
	public void aboutShowsTheCopyright() {
		Main main = start();
		menu(main, R.id.about);
		assertEquals("Copyright © telnetec.dk", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}
}
