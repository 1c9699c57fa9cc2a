package com.obrevio.tinyscanfree;

import com.scannerpdf.documentscanner.scanneradvanced.R;

/**
 * Changes the passcode: the old one first, then four new digits replace "password".
 */
public class Activity_ResetPass extends Activity_ClosePass {
	private boolean oldChecked;

	@Override
	void onFourDigits(String text) {
		if (oldChecked) {
			preferences.edit().putString("password", text).commit();
			finish();
		} else if (password.equals(text)) {
			oldChecked = true;
			et.setText("");
			tv.setText(getResources().getString(R.string.enternewpasscode));
		} else {
			wrongPasscode();
		}
	}
}
