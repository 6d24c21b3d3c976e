/*
 * Lets the user pick or type one item name and returns it to the calling activity as the action
 * string of a RESULT_OK Intent, then closes. Suggestions come from Storage.getAllItemsAsStrings()
 * through an autocomplete field, and both a picked suggestion and a confirmed editor action end
 * the activity.
 */
package dk.telnetec.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public class AddItem extends Activity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.add_item);
        AutoCompleteTextView textView = (AutoCompleteTextView) findViewById(R.id.autocomplete_items);
        textView.setAdapter(new ArrayAdapter<String>(this, R.layout.rowautocomplete, R.id.row_autocomplete_description, Storage.getAllItemsAsStrings()));
        textView.setOnItemClickListener(this);
        textView.setOnEditorActionListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        String clicked = (String) a.getItemAtPosition(position);
        // new Intent(String) stores the picked text as the Intent's action, which is how the name
        // travels back.
        setResult(Activity.RESULT_OK, new Intent(clicked));
        finish();
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CharSequence typed = v.getText();
        // Any editor action finishes with the current text, even when it is empty; returning true
        // marks the action as consumed.
        setResult(Activity.RESULT_OK, new Intent("" + typed));
        finish();
        return true;
    }

}
