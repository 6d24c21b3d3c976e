/*
 * Static SharedPreferences holder; call initialize before getString, which returns "" for missing
 * keys.
 */
package dk.telnetec.android;

import android.content.SharedPreferences;

public class Preferences {

	private static SharedPreferences prefs;
	
	public static void initialize(SharedPreferences p){
		prefs = p;
	}

	
	public static String getString(String key) {
	  
	  return prefs.getString(key, "");
	  
	}
	
}
