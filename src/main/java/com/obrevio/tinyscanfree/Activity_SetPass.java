package com.obrevio.tinyscanfree;

import android.os.Bundle;

import com.scannerpdf.documentscanner.scanneradvanced.R;

/**
 * Sets a new passcode: the four digits typed are stored as "password" and result 1 is returned.
 * Leaving before that stores nothing.
 */
public class Activity_SetPass extends Activity_ClosePass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv.setText(getResources().getString(R.string.enternewpasscode));
	}

	@Override
	void onFourDigits(String text) {
		preferences.edit().putString("password", text).commit();
		setResult(1);
		finish();
	}
}
