package com.obrevio.tinyscanfree;

import android.view.KeyEvent;

/**
 * The passcode asked when the app comes back after Home or Recents. The right digits return to
 * the screen that was open; Back leaves the app locked.
 */
public class Activity_HomeBack extends Activity_ClosePass {

	@Override
	void onFourDigits(String text) {
		if (password.equals(text)) {
			finish();
		} else {
			wrongPasscode();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
