/*
 * Reads and writes string values in the private preferences file named by PREF_NAME. The
 * preferences and editor are static, so each new instance replaces them for all instances. A
 * missing key reads as an empty string.
 */
package com.sybelia.ACICO.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

	Context _context;
	/**
	 * The value 0 is the same as Context.MODE_PRIVATE.
	 */
	int PRIVATE_MODE = 0;

	private final String PREF_NAME = "SmarftAppPref";

	static SharedPreferences pref;
	static SharedPreferences.Editor editor;

	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	}

	public void setPreference(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	public String getPreference(String key) {
		return pref.getString(key, "");
	}
}
