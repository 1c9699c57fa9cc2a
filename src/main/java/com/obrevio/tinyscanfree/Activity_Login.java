package com.obrevio.tinyscanfree;

import android.content.Intent;

/**
 * The passcode asked when entering the app; the right digits open the home.
 */
public class Activity_Login extends Activity_ClosePass {

	@Override
	void onFourDigits(String text) {
		if (password.equals(text)) {
			startActivity(new Intent(this, Activity_Main.class));
			finish();
		} else {
			wrongPasscode();
		}
	}
}
