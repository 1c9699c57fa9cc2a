/*
 * Passcode settings screen driven by the "isSetPass" flag in the "TinyScanPro" preferences. The
 * turn row opens Activity_ClosePass (request 1) when a passcode is on, or Activity_SetPass
 * (request 2) when it is off. The change row opens Activity_ResetPass (request 3), but only while
 * a passcode is on. onActivityResult writes the flag from the result of request 1 or 2 and redraws
 * both rows. Result 1 completes the action, and any other result puts the previous state back.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.scannerpdf.documentscanner.scanneradvanced.R;

public class Activity_ChangePass extends BaseActivity {
	private Toolbar changepass_toolbar;
	TextView turn, change;
	/**
	 * Text colours for the change row: passon when it can be used, passoff when it cannot.
	 */
	ColorStateList passon, passoff;
	MyApplication mApp;
	private LinearLayout turn_layout, change_layout;
	Context context;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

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
		setContentView(R.layout.changepass);
		changepass_toolbar = (Toolbar) findViewById(R.id.changepass_toolbar);
		setSupportActionBar(changepass_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.passcode));

		Resources resource = getBaseContext().getResources();
		passon = resource.getColorStateList(R.color.passon);
		passoff = resource.getColorStateList(R.color.passoff);
		turn = (TextView) findViewById(R.id.changepass_turn);
		change = (TextView) findViewById(R.id.changepass_change);
		turn_layout = (LinearLayout) findViewById(R.id.changepass_layout2);
		change_layout = (LinearLayout) findViewById(R.id.changepass_layout3);
		// The same preferences file that Activity_ClosePass reads the "password" key from.
		preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
		editor = preferences.edit();
		// The label offers the opposite of the stored state, and the change row's colour follows
		// it.
		if (preferences.getBoolean("isSetPass", false)) {
			turn.setText(getResources().getString(R.string.turnpasscodeoff));
			change.setTextColor(passon);
		} else {
			turn.setText(getResources().getString(R.string.turnpasscodeon));
			change.setTextColor(passoff);
		}
		turn_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (preferences.getBoolean("isSetPass", false)) {
					Intent intent = new Intent(context, Activity_ClosePass.class);
					startActivityForResult(intent, 1);

				} else {
					Intent intent = new Intent(context, Activity_SetPass.class);
					startActivityForResult(intent, 2);
				}

			}
		});
		// While no passcode is on, this click does nothing; the passoff colour shows that.
		change_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (preferences.getBoolean("isSetPass", false)) {
					Intent intent = new Intent(context, Activity_ResetPass.class);
					startActivityForResult(intent, 3);
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes the screen like back does.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 1 means Activity_ClosePass matched the digits. Anything else, such as
		// RESULT_CANCELED (0) after back, leaves the passcode on.
		if (requestCode == 1) {// passcode check before turning it off
			if (resultCode == 1) {

				editor.putBoolean("isSetPass", false);
				editor.commit();
				turn.setText(getResources().getString(R.string.turnpasscodeon));

				change.setTextColor(passoff);
			} else {
				editor.putBoolean("isSetPass", true);
				editor.commit();
				turn.setText(getResources().getString(R.string.turnpasscodeoff));

				change.setTextColor(passon);
			}
		} 
		else if (requestCode == 2) {// setting a new passcode
			// The flag is stored as on only when Activity_SetPass returns 1; otherwise it is
			// stored as off.
			if (resultCode == 1) {
				editor.putBoolean("isSetPass", true);
				editor.commit();
				turn.setText(getResources().getString(R.string.turnpasscodeoff));
				change.setTextColor(passon);
			} else {
				editor.putBoolean("isSetPass", false);
				editor.commit();
				turn.setText(getResources().getString(R.string.turnpasscodeon));
				change.setTextColor(passoff);
			}
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes at once, with no result set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { // 横竖屏设计切换
		super.onConfigurationChanged(newConfig);

	}

}
