package com.obrevio.tools;

import android.os.Build;

public class Utils {

	/**
	 * Told when a rewarded video could not be loaded.
	 */
	public interface VideoLoadedState {
		void loadfailed();
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
