/*
 * Four-digit passcode entry screen that checks the digits against the "password" key in the
 * "TinyScanPro" preferences. Digits go into the EditText et. Its watcher redraws four dots and
 * four underlines from the text length and hands the text to onFourDigits on the fourth digit. A
 * match returns result 1 and finishes the screen; a mismatch clears the entry and shows a toast.
 * Touches refocus et and raise the soft keyboard, and the partial entry is kept across recreation
 * through the saved state.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scannerpdf.documentscanner.scanneradvanced.R;

public class Activity_ClosePass extends BaseActivity {
	/**
	 * The points are the filled dots, one per digit typed; among the lines, the one given the
	 * passline2 drawable marks the slot for the next digit.
	 */
	ImageView point1, point2, point3, point4, line1, line2, line3, line4;
	String password;
	EditText et;
	TextView tv;

	LinearLayout ll;
	Context context;
	SharedPreferences preferences;
	MyApplication mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mApp = MyApplication.getApplication(context);
		if (!mApp.isPad()) {
			// 手机锁定竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Portrait uses the password layout and landscape uses password2.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(R.layout.password);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.password2);
		}
		preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
		// The default is an empty string, so with no stored passcode no four-digit entry can
		// match.
		password = preferences.getString("password", "");

		line1 = (ImageView) findViewById(R.id.passwordline1);
		line2 = (ImageView) findViewById(R.id.passwordline2);
		line3 = (ImageView) findViewById(R.id.passwordline3);
		line4 = (ImageView) findViewById(R.id.passwordline4);
		point1 = (ImageView) findViewById(R.id.passpoint1);
		point2 = (ImageView) findViewById(R.id.passpoint2);
		point3 = (ImageView) findViewById(R.id.passpoint3);
		point4 = (ImageView) findViewById(R.id.passpoint4);
		et = (EditText) findViewById(R.id.passedit);

		tv = (TextView) findViewById(R.id.passtext);
		tv.setText(getResources().getString(R.string.enteryourpasscode));

		ll = (LinearLayout) findViewById(R.id.passlinear);
		ll.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et.requestFocus();
				// Returning false lets the touch go on to other handlers.
				return false;
			}
		});
		et.setText("");

		et.requestFocus();
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length alone picks the drawing. For example, "12" gives count 2: two dots
				// shown and the third underline marked. Tablets use the _t drawables, and other
				// lengths match no case and leave the views as they are.
				String text = s.toString();
				int count = text.length();
				switch (count) {
				case 0:
					if (mApp.isPad()) {
						line1.setImageResource(R.drawable.passline2_t);
						line2.setImageResource(R.drawable.passline_t);
						line3.setImageResource(R.drawable.passline_t);
						line4.setImageResource(R.drawable.passline_t);
					} else {
						line1.setImageResource(R.drawable.passline2);
						line2.setImageResource(R.drawable.passline);
						line3.setImageResource(R.drawable.passline);
						line4.setImageResource(R.drawable.passline);
					}
					point1.setVisibility(View.INVISIBLE);
					point2.setVisibility(View.INVISIBLE);
					point3.setVisibility(View.INVISIBLE);
					point4.setVisibility(View.INVISIBLE);

					break;
				case 1:

					if (mApp.isPad()) {
						line1.setImageResource(R.drawable.passline_t);
						line2.setImageResource(R.drawable.passline2_t);
						line3.setImageResource(R.drawable.passline_t);
						line4.setImageResource(R.drawable.passline_t);
					} else {
						line1.setImageResource(R.drawable.passline);
						line2.setImageResource(R.drawable.passline2);
						line3.setImageResource(R.drawable.passline);
						line4.setImageResource(R.drawable.passline);
					}
					point1.setVisibility(View.VISIBLE);
					point2.setVisibility(View.INVISIBLE);
					point3.setVisibility(View.INVISIBLE);
					point4.setVisibility(View.INVISIBLE);

					break;
				case 2:
					if (mApp.isPad()) {
						line1.setImageResource(R.drawable.passline_t);
						line2.setImageResource(R.drawable.passline_t);
						line3.setImageResource(R.drawable.passline2_t);
						line4.setImageResource(R.drawable.passline_t);
					} else {
						line1.setImageResource(R.drawable.passline);
						line2.setImageResource(R.drawable.passline);
						line3.setImageResource(R.drawable.passline2);
						line4.setImageResource(R.drawable.passline);
					}
					point1.setVisibility(View.VISIBLE);
					point2.setVisibility(View.VISIBLE);
					point3.setVisibility(View.INVISIBLE);
					point4.setVisibility(View.INVISIBLE);

					break;
				case 3:
					if (mApp.isPad()) {
						line1.setImageResource(R.drawable.passline_t);
						line2.setImageResource(R.drawable.passline_t);
						line3.setImageResource(R.drawable.passline_t);
						line4.setImageResource(R.drawable.passline2_t);
					} else {
						line1.setImageResource(R.drawable.passline);
						line2.setImageResource(R.drawable.passline);
						line3.setImageResource(R.drawable.passline);
						line4.setImageResource(R.drawable.passline2);
					}
					point1.setVisibility(View.VISIBLE);
					point2.setVisibility(View.VISIBLE);
					point3.setVisibility(View.VISIBLE);
					point4.setVisibility(View.INVISIBLE);

					break;
				case 4:
					// The underlines keep their count-3 look; only the fourth dot is added before
					// the check.
					point1.setVisibility(View.VISIBLE);
					point2.setVisibility(View.VISIBLE);
					point3.setVisibility(View.VISIBLE);
					point4.setVisibility(View.VISIBLE);

					onFourDigits(text);
					break;
				}

			}
		});

		// Restoring after the watcher is attached makes setText redraw the dots; four saved digits
		// would be checked again here.
		if (savedInstanceState != null) {
			String t = savedInstanceState.getString("text");
			et.setText(t);
		}
	}

	/**
	 * Called with the four digits typed. The screens built on this one (set, reset, login and
	 * home-back) act on them in their own way.
	 */
	void onFourDigits(String text) {
		// Activity_ChangePass reads only the result code 1, not the intent.
		if (password.equals(text)) {
			Intent intent = new Intent(context, Activity_ChangePass.class);
			setResult(1, intent);
			finish();
		} else {
			wrongPasscode();
		}
	}

	void wrongPasscode() {
		// Clearing fires the watcher with length 0, which hides every dot and marks the first
		// underline.
		et.setText("");
		Toast toast = Toast.makeText(context,
				getResources().getString(R.string.wrongpasscodetryangain), Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returns true without calling super, so no view gets the touch; each touch only refocuses
		// et and asks for the soft keyboard.
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, 0);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing with no setResult gives the caller RESULT_CANCELED, which Activity_ChangePass
		// treats as keeping the passcode on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) { // 当横竖屏切换时，保存值
		super.onSaveInstanceState(outState);
		// Keeps the digits typed so far so that a rotation does not lose them.
		String text = et.getText().toString();
		outState.putString("text", text);
	}
}
