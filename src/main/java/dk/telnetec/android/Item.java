/*
 * Holds one list entry: a name, a description and a checked flag. Names are stored with their
 * first letter upper-cased, and equality and hash both ignore case, so "milk" and "MILK" count as
 * the same item.
 */
package dk.telnetec.android;

public class Item {

	private static final String TAG = Item.class.getName();
	private String mName ="";
	private String mDescription = "";
	private boolean mChecked = false;

	public Item(String name) {
		setName(name);
	}

	public Item(String name, boolean checked) {
		setName(name);
		setChecked(checked);
	}

	public void setName(String name) {
		// An empty name leaves the old name (initially "") in place; "milk" is stored as "Milk".
		if (!"".equals(name)) {
			mName = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		}
	}

	public String getName() {
		return mName;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public boolean equals(Object item) {
		return item instanceof Item && this.getName().equalsIgnoreCase(((Item) item).getName());
	}

	@Override
	public int hashCode() {
		return getName().toLowerCase().hashCode();
	}
}
