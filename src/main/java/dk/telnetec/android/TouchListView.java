package dk.telnetec.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of layout main. Main only uses it as a ListView.
 */
public class TouchListView extends ListView {

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
