package com.obrevio.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the app's settings kept in the "TinyScanPro" preferences.
 */
public class SPHelper {
	private final SharedPreferences preferences;

	private SPHelper(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
	}

	public static SPHelper getInstance(Context context) {
		return new SPHelper(context);
	}

	/**
	 * Whether the version 4.2.8 country limits apply; off until set.
	 */
	public boolean isV428limit() {
		return preferences.getBoolean("v428limit", false);
	}
}
