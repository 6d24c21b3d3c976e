/*
 * Keeps a list in SQLite across two tables: items, the rows shown in the list with a checked flag,
 * and all_items, a catalogue of every name added. The constructor stores the Main activity in a
 * static field and opens the database. Every other public method is static and uses the static db
 * and parent, so a Storage must be constructed before any of them is called. Reads build Item
 * lists from cursors, ordered by preferences. Writes match rows by description text, so a name
 * acts as the row key, and addItem also notifies parent so the list redraws.
 */
package dk.telnetec.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

public class Storage {
	
	private static final String TAG = Storage.class.getName();
	
	/**
	 * Shared by all static methods to open the database, call notifyChanged and read string
	 * resources; each new Storage replaces it.
	 */
	private static Main parent;

	// Database to use
	private static final String DATABASE_NAME = "MyDatabase";
	
	// Items that appear in list
	private static final String TABLE_ITEMS = "items";
	
	// All available items
	private static final String TABLE_ALL_ITEMS = "all_items";
	
	private static final String FIELD_DESCRIPTION = "description";
	private static final String FIELD_CHECKED = "checked";
	
	/**
	 * SQLite keeps the checked flag as an integer, 0 by default, which is why readers compare
	 * getInt with 1.
	 */
	private static final String CREATE_TABLE_ITEMS = "CREATE TABLE "+TABLE_ITEMS+" (id integer primary key autoincrement, "+FIELD_DESCRIPTION+" text not null, "+FIELD_CHECKED+" boolean default 0);";
	
	private static final String CREATE_TABLE_ALL_ITEMS = "CREATE TABLE "+TABLE_ALL_ITEMS+" (id integer primary key autoincrement, "+FIELD_DESCRIPTION+" text not null);";
	
	private static final String DROP_TABLE_ITEMS = "DROP TABLE "+TABLE_ITEMS+";";
	private static final String DROP_TABLE_ALL_ITEMS = "DROP TABLE "+TABLE_ALL_ITEMS+";";
	
	private static SQLiteDatabase db;

	public Storage(Main parent) {
		Log.v(TAG, "Storage");
		Storage.parent = parent;
		
		openOrCreateDatabase();
	}
	
	/**
	 * Each step has its own try, so a CREATE TABLE that fails because the table already exists, as
	 * on every start after the first, does not stop the other table being created.
	 */
	private void openOrCreateDatabase(){
		try {
			Storage.db = parent.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		try {
			Storage.db.execSQL(CREATE_TABLE_ITEMS);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		
		try {
			Storage.db.execSQL(CREATE_TABLE_ALL_ITEMS);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}
	
	public void close(){
		Storage.db.close();
	}
	
	@SuppressWarnings("unused")
	private void initialSetup(){
		Storage.db.execSQL(DROP_TABLE_ALL_ITEMS + DROP_TABLE_ITEMS);
		Storage.db.execSQL(CREATE_TABLE_ALL_ITEMS + CREATE_TABLE_ITEMS);
		fillWithSampleData();
	}
	
	public static ArrayList<Item> getItems() {
		ArrayList<Item> items = new ArrayList<Item>();
		
		// With both preferences on, orderBy becomes "checked,description": unchecked rows (0) come
		// first, then alphabetical within each group. With only the alphabetical one on it is
		// "description", and with neither it stays null.
		boolean sortByChecked = Main.preferences.getBoolean("move_checked_last", false);
		boolean sortAlphabetically = Main.preferences.getBoolean("sort_list_alphabetically", false);
		String orderBy = null;
		if(sortByChecked){
			orderBy = FIELD_CHECKED;
		}
		if(sortAlphabetically){
			if(orderBy!=null){
				orderBy += ","+FIELD_DESCRIPTION;
			} else {
				orderBy = FIELD_DESCRIPTION;
			}
		}
		Log.v(TAG, "orderBy:"+orderBy);
		Cursor c = db.query(TABLE_ITEMS, new String[] { FIELD_DESCRIPTION, FIELD_CHECKED }, null, null, null, null, orderBy); // null = Order by natural order
		// The loop is bounded by the row count, so an empty table yields an empty list without
		// reading the cursor.
		int numberOfRows = c.getCount();
		c.moveToFirst();
		
		for (int i = 0; i < numberOfRows; i++) {
			Item item = new Item(c.getString(0));
			item.setChecked((c.getInt(1)==1));
			items.add(item);
			c.moveToNext();
		}
		c.close();
		return items;
	}
	
	/**
	 * Returns the names in the same order getItems produces.
	 */
	public static ArrayList<String> getItemsAsStrings() {
		ArrayList<String> items = new ArrayList<String>();
		
		ArrayList<Item> itemsAsItems = Storage.getItems();
		for(Item item:itemsAsItems){
			items.add(item.getName());
		}
		return items;
	}
	
	public static ArrayList<Item> getAllItems() {
		ArrayList<Item> items = new ArrayList<Item>();
		
		Cursor c = db.query(TABLE_ALL_ITEMS, new String[] { FIELD_DESCRIPTION }, null, null, null, null, null);
		int numberOfRows = c.getCount();
		c.moveToFirst();
		
		for (int i = 0; i < numberOfRows; i++) {
			items.add(new Item(c.getString(0)));
			c.moveToNext();
		}
		c.close();
		return items;
	}
	
	public static ArrayList<String> getAllItemsAsStrings() {
		ArrayList<String> items = new ArrayList<String>();
		
		ArrayList<Item> itemsAsItems = Storage.getAllItems();
		for(Item item:itemsAsItems){
			items.add(item.getName());
		}
		return items;
	}
	
	@SuppressWarnings("unused")
	private static ArrayList<Item> getItemsInternal(String table) {
		ArrayList<Item> items = new ArrayList<Item>();
		
		Cursor c = db.query(table, new String[] { FIELD_DESCRIPTION }, null, null, null, null, null);
		int numberOfRows = c.getCount();
		c.moveToFirst();
		
		for (int i = 0; i < numberOfRows; i++) {
			items.add(new Item(c.getString(0)));
			c.moveToNext();
		}
		c.close();
		return items;
	}

	public static boolean addItem(String name){
		Log.v(TAG, "addItem(String):"+name);
		// An empty name is rejected here before an Item is built.
		if("".equals(name)){
			return false;
		}
		return addItem(new Item(name));
	}
	
	public static boolean addItem(Item item){
		Log.v(TAG, "addItem(Item)");
		if(item == null){
			return false;
		}
		if("".equalsIgnoreCase(item.getName())){
			return false;
		}
		// An exact text match already in the list rejects the add, so the list never holds two
		// rows with the same name.
		if(contains(TABLE_ITEMS, item.getName())){
			return false;
		}

		// A name already in all_items needs no insert there, so only the list insert decides.
		boolean addedToAllItems = true;
		boolean addedToItems = false;
		
		ContentValues values = new ContentValues();
		values.put(FIELD_DESCRIPTION, item.getName());

		// Add to all items
		if(!contains(TABLE_ALL_ITEMS, item.getName())){
			// insert returns the new row id or -1 on failure; autoincrement ids start at 1, so any
			// value above 0 means success.
			addedToAllItems = db.insert(TABLE_ALL_ITEMS, null , values) > 0;
		}
		
		// The checked value is added only after the catalogue insert, because all_items has no
		// checked column.
		values.put(FIELD_CHECKED, item.isChecked());
		
		addedToItems = db.insert(TABLE_ITEMS, null , values) > 0;
		
		// Make sure new items are shown
		parent.notifyChanged();
		
		return addedToAllItems && addedToItems;
	}
	
	public static boolean updateItem(Item item){
		Log.v(TAG, "updateItem(Item)");
		if(item == null){
			return false;
		}

		if("".equalsIgnoreCase(item.getName())){
			return false;
		}

		ContentValues values = new ContentValues();
		values.put(FIELD_DESCRIPTION, item.getName());
		values.put(FIELD_CHECKED, item.isChecked());
		
		// The name is both the new value and the WHERE key, so in practice only the checked flag
		// changes; the result is true when at least one row matched.
		return (db.update(TABLE_ITEMS, values, FIELD_DESCRIPTION+"=?", new String[]{item.getName()})>0);
	}

	public static boolean removeItem(int location,boolean alsoFromAllItem){
		Log.v(TAG, "removeItem(int)");
		// location indexes the list in the current preference-driven order, so it must come from a
		// view sorted the same way; an index outside the list throws IndexOutOfBoundsException.
		Item item = getItems().get(location);
		return removeItem(item,alsoFromAllItem);
	}
	
	public static boolean removeItem(Item item,boolean alsoFromAllItems){
		Log.v(TAG, "removeItem(Item): "+item+", "+alsoFromAllItems);
		if(item == null){
			return false;
		}

		if("".equalsIgnoreCase(item.getName())){
			return false;
		}

		// Deletes every row with this exact name, not just one.
		boolean removedFromItems = db.delete(TABLE_ITEMS, FIELD_DESCRIPTION+"=?", new String[]{item.getName()}) > 0;
		boolean removedFromAllItems = true;
		if(alsoFromAllItems){
			removedFromAllItems = db.delete(TABLE_ALL_ITEMS, FIELD_DESCRIPTION+"=?", new String[]{item.getName()}) > 0;
		}
		
		// When all_items is left alone, removedFromAllItems stays true, so only the list deletion
		// decides the result.
		return removedFromItems && removedFromAllItems;
	}
	
	private static boolean contains(String table, String item) {
		Log.v(TAG, "contains(): "+table+", "+item);
		// The name is bound as a parameter, so the match is exact text equality.
		Cursor c = db.query(table, new String[] { FIELD_DESCRIPTION }, FIELD_DESCRIPTION+"=?", new String[]{item}, null, null, null);
		boolean found = c.getCount() > 0;
		c.close();
		return found;
	}
	
	/**
	 * Empties the list by dropping and recreating its table; the catalogue in all_items is left as
	 * it is.
	 */
	public static void removeItems() {
		Log.v(TAG, "removeItems()");
		db.execSQL(DROP_TABLE_ITEMS);
		db.execSQL(CREATE_TABLE_ITEMS);
	}
	
	private void fillWithSampleData(){
		Log.v(TAG, "fillWithSampleData");
		
		addItem("Skummetmælk");
		addItem("Spegepølse");
		addItem("Leverpostej");
		addItem("Rugbrød");
		addItem("Smør");	
	}
	
	public static String getItemsforSharing(){
		String list = parent.getResources().getString(R.string.app_name)+": \n";
		ArrayList<Item> items =  getItems();
		for(Item item:items){
			list += ((item.isChecked())?"\u2713 ":" ")+item.getName()+"\n";
		}
		// The install line is appended only when the sharing preference is on; it defaults to off.
		if(Main.preferences.getBoolean("include_install_link_when_sharing", false)){
			list += "\n"+parent.getResources().getString(R.string.install)+" '"+parent.getResources().getString(R.string.app_name)+"': http://market.android.com/details?id=dk.telnetec.android";
		}
		return list;
	}
}
