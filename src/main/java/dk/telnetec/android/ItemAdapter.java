package dk.telnetec.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Rows of the main list: an ItemView for each stored Item. Ids equal positions, because Main uses
 * a row's id as an index into Storage.getItems().
 */
public class ItemAdapter extends BaseAdapter {

	private Main mContext;
	private ArrayList<Item> mItems;

	public ItemAdapter(Main context, ArrayList<Item> items) {
		mContext = context;
		mItems = items;
	}

	/**
	 * Reloads the items from Storage, in the order of the current sort preferences.
	 */
	public void updateItems() {
		mItems = Storage.getItems();
	}

	public int getCount() {
		return mItems.size();
	}

	/**
	 * The item's name: Main's click handler reads the clicked entry as a String.
	 */
	public Object getItem(int position) {
		return mItems.get(position).getName();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = (convertView instanceof ItemView) ? (ItemView) convertView : new ItemView(mContext);
		itemView.setItem(mItems.get(position));
		return itemView;
	}
}
