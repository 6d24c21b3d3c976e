/*
 * Renders one Item as a row of text and a checkbox inside an inflated row layout. A checkbox click
 * copies the new state into the Item and writes it through Storage.updateItem. When the
 * move_checked_last preference is on, it also asks the owning Main to refresh so the list can
 * reorder.
 */
package dk.telnetec.android;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnLongClickListener, View.OnClickListener {

	private static final String TAG = ItemView.class.getName();
	private Item mItem;
	private Main mContext;
	private TextView mText;
	private CheckBox mCheckBox;

	public ItemView(Main context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.row, this, true);
		mText = (TextView) findViewById(R.id.row_description);
		mCheckBox = (CheckBox) findViewById(R.id.row_checkbox);
		mCheckBox.setOnClickListener(this);
		setOnLongClickListener(this);
	}

	/**
	 * A null item is kept, but the old text and checkbox state stay on screen.
	 */
	public void setItem(Item item) {
		mItem = item;
		if (item != null) {
			setText(item.getName());
			setChecked(item.isChecked());
		}
	}

	private void setText(String text) {
		mText.setText(text);
	}

	private void setChecked(boolean checked) {
		mCheckBox.setChecked(checked);
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d(TAG, "onCheckedChanged(): " + mText.getText() + " is " + isChecked);
		mItem.setChecked(isChecked);
		boolean updated = Storage.updateItem(mItem);
		Log.v(TAG, "Updated: " + updated);
		mContext.onContentChanged();
	}

	public boolean onLongClick(View v) {
		Log.v(TAG, "onLongClick");
		// Returning false leaves the long click unconsumed, so other long-click handling still
		// runs.
		return false;
	}

	public void onClick(View v) {
		Log.v(TAG, "onClick()");
		mItem.setChecked(((CheckBox) v).isChecked());
		boolean updated = Storage.updateItem(mItem);
		Log.v(TAG, "Updated: " + updated);
		// Reads Main's static preferences, which only Main.onCreate assigns, so this relies on
		// that having run.
		if (Main.preferences.getBoolean("move_checked_last", false)) {
			mContext.notifyChanged();
		}

	}

}
