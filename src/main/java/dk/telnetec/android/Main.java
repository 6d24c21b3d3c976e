/*
 * Runs the main screen: a TouchListView of Storage items fed by ItemAdapter, plus an autocomplete
 * field for adding items. Adding, removing, clearing and preference changes all update Storage
 * first and then end in onContentChanged, which reloads the adapter and redraws the list;
 * notifyChanged routes that refresh onto the UI thread. The options menu opens settings, shows an
 * about toast, confirms clearing, or starts sharing through ShareManager, whose contact-pick
 * result comes back through onActivityResult.
 */
package dk.telnetec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Main extends Activity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, AdapterView.OnItemLongClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    public static final String PREFERENCES = "MyPreferences";
    private static final String TAG = Main.class.getName();
    TextView selection;
    CheckBox cbItem;
    AutoCompleteTextView textView;
    TouchListView lv;
    ItemAdapter itemAdapter;

    /**
     * Static so ItemView can read it; it stays null until onCreate has run.
     */
    public static SharedPreferences preferences;
    Storage mStorage;
    ShareManager mShareManager;
    private static final int REMOVE_ID = 0;
    private static final int REMOVE_ID_PERMANENTLY = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	Log.v(TAG, "onCreate");
	super.onCreate(savedInstanceState);
	mShareManager = new ShareManager(this);
	setContentView(R.layout.main);
	// The preferences are assigned before Storage and the adapter are built, and this activity
	// listens so that any preference change refreshes the list.
	preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	preferences.registerOnSharedPreferenceChangeListener(this);
	mStorage = new Storage(this);
	itemAdapter = new ItemAdapter(this, Storage.getItems());
	lv = (TouchListView) findViewById(R.id.touchlistview);
	lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	lv.setAdapter(itemAdapter);
	lv.setOnItemClickListener(this);
	lv.setOnItemLongClickListener(this);
	registerForContextMenu(lv);

	textView = (AutoCompleteTextView) findViewById(R.id.autocomplete_items);
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.rowautocomplete, R.id.row_autocomplete_description, Storage.getAllItemsAsStrings());
	textView.setAdapter(adapter);
	textView.setHint(getResources().getText(R.string.add_items));
	textView.setOnItemClickListener(this);
	textView.setOnEditorActionListener(this);
	textView.setSingleLine(); 
    }

    public void onClose() {
	Log.v(TAG, "onClose()");
	mStorage.close();
    }

    @Override
    public void onStop() {
	Log.v(TAG, "onStop()");
	super.onStop();
    }

    @Override
    public void onDestroy() {
	Log.v(TAG, "onDestroy()");
	// Undoes the listener registration made in onCreate before Storage is closed.
	preferences.unregisterOnSharedPreferenceChangeListener(this);
	mStorage.close();
	super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	Log.v(TAG, "onCreateOptionsMenu(): " + menu);
	MenuInflater mi = getMenuInflater();
	mi.inflate(R.menu.menu, menu);
	// Icons are set by position, so adding or reordering entries in the menu resource moves them
	// onto the wrong items.
	menu.getItem(0).setIcon(android.R.drawable.ic_menu_preferences);
	menu.getItem(1).setIcon(android.R.drawable.ic_menu_info_details);
	menu.getItem(2).setIcon(android.R.drawable.ic_menu_delete);
	menu.getItem(3).setIcon(android.R.drawable.ic_menu_share);
	return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	Log.v(TAG, "onCreateContextMenu");
	super.onCreateContextMenu(menu, view, menuInfo);
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	// The row id from the menu info is used as an index into Storage.getItems() to fetch the
	// header name.
	final String name = Storage.getItems().get((int) info.id).getName();
	menu.setHeaderTitle(name);
	menu.setHeaderIcon(R.drawable.cart_32x32);
	menu.add(0, REMOVE_ID, 0, getResources().getText(R.string.remove));
	menu.add(0, REMOVE_ID_PERMANENTLY, 0, getResources().getText(R.string.remove_and_forget));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	Log.v(TAG, "onContextItemSelected");
	boolean handled = false;
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	String message = getResources().getText(R.string.removed) + " ";
	switch (item.getItemId()) {
	// No break here: the permanent case appends the "and forgot" text and then falls into the
	// plain removal code, which passes true to Storage.removeItem only for this id.
	case REMOVE_ID_PERMANENTLY:
	    message = message + getResources().getText(R.string.and_forgot) + " ";
	case REMOVE_ID:
	    int index = (int) info.id;
	    String description = Storage.getItems().get(index).getName();
	    // The toast and refresh happen only when Storage.removeItem returns true; the menu item
	    // counts as handled either way. For example, permanently removing "Milk" shows the removed
	    // text, the and-forgot text, then "milk".
	    if (Storage.removeItem(index, item.getItemId() == REMOVE_ID_PERMANENTLY)) {
		Toast.makeText(this, message + description.toLowerCase(), Toast.LENGTH_SHORT).show();
		notifyChanged();
	    }
	    handled = true;
	    break;
	default:
	    handled = super.onContextItemSelected(item);
	}
	return handled;
    }

    // EditText
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	Log.v(TAG, "onEditorAction");
	CharSequence key = v.getText();
	// "" + key turns the typed CharSequence into a String; after the reload and refresh, the field
	// is cleared for the next entry.
	Storage.addItem("" + key);
	itemAdapter.updateItems();
	onContentChanged();
	textView.setText("");
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	Log.v(TAG, "onOptionsItemSelected(): " + item);
	// Handle item selection
	switch (item.getItemId()) {
	case R.id.settings:
	    startActivity(new Intent(this, EditPreferences.class));
	    break;
	case R.id.about:
	    Toast.makeText(this, R.string.copyright, Toast.LENGTH_LONG).show();
	    break;
	case R.id.clear_items:

	    // Both dialog buttons share this listener, but only the positive button clears Storage;
	    // the negative one just lets the dialog close.
	    DialogInterface.OnClickListener confirmed = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
		    switch (which) {
		    case DialogInterface.BUTTON_POSITIVE:
			Storage.removeItems();
			notifyChanged();
			break;
		    }
		}
	    };

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setIcon(R.drawable.cart_32x32);
	    builder.setTitle(getResources().getString(R.string.are_you_sure));
	    builder.setPositiveButton(getResources().getString(R.string.clear_items), confirmed);
	    builder.setNegativeButton(getResources().getString(R.string.cancel), confirmed);
	    builder.show();
	    break;
	case R.id.share:
	    mShareManager.shareList();
	    break;
	default:
	    break;
	}
	// Every menu id, known or not, is reported as handled.
	return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	Log.v(TAG, "onActivityResult. " + requestCode + ", " + resultCode + ", " + intent);
	switch (requestCode) {
	// Only a successful contact pick is forwarded; a cancelled picker or any other request code is
	// ignored.
	case ShareManager.PICK_CONTACT:
	    if (resultCode == Activity.RESULT_OK) {
		mShareManager.sendSmsToContact(intent);
	    }
	    break;
	}
    }

    // Autocomplete and Add item list
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
	final String item = (String) adapter.getItemAtPosition(position);
	// The toast shows on every click, before the id check below decides whether anything is added.
	Toast.makeText(this, item + " " + getResources().getText(R.string.added), Toast.LENGTH_SHORT).show();
	// Only an adapter view without an id adds the item. The item list has the id touchlistview, so
	// a click there only shows the toast.
	if (adapter.getId() == View.NO_ID) {
	    Storage.addItem(item);
	    textView.setText("");
	    onContentChanged();
	}
    }

    public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
	Log.v(TAG, "onItemLongClick. Id:  " + view.getId() + " view, " + adapter.getId() + " parent, " + id + " id.");
	return false;
    }

    public void notifyChanged() {
	Log.v(TAG, "notifyChanged");
	// runOnUiThread runs the refresh at once when already on the UI thread, or posts it there
	// otherwise, so ItemView and dialog callbacks can call this.
	runOnUiThread(new Runnable() {
	    public void run() {
		Main.this.onContentChanged();
	    }
	});
    }

    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	onContentChanged();
    }

    @Override
    public void onContentChanged() {
	// setContentView in onCreate triggers onContentChanged before lv and itemAdapter are assigned,
	// so the refresh is skipped on that first call.
	if (lv != null) {
	    itemAdapter.updateItems();
	    itemAdapter.notifyDataSetChanged();
	    lv.invalidate();
	}
	super.onContentChanged();
    }

}
