/*
 * Landscape signature editor: the user draws on a LinePathView, picks pen or pencil and one of
 * three stroke widths, then saves the drawing as a PNG. Tool choices are committed to the
 * TinyScanPro preferences on each click and read back by initview on the next launch, so both
 * places must use the same keys and index meanings. onCreate loads the preferences before calling
 * initview, which reads them. Only a successful save returns RESULT_OK to the caller; back, home,
 * or save with nothing drawn just closes the screen.
 */
package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.views.LinePathView;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Activity_Edit_Signature extends BaseActivity implements View.OnClickListener {


	/**
	 * Created once from preferences in onCreate; every tool change goes through it with an
	 * immediate commit.
	 */
	private SharedPreferences.Editor editor;
	private LinePathView sign_view;
	/**
	 * Built when the object is created; the trailing slash matters because the save code appends
	 * the file name directly.
	 */
	private String signaturePath = Environment.getExternalStorageDirectory()+"/MyTinyScan/Signature/";
	private ImageView sign_showview;

	private RelativeLayout edit_signature_pen;
	private RelativeLayout edit_signature_pencil;
	private RelativeLayout edit_signature_color_small;
	private RelativeLayout edit_signature_color_medium;
	private RelativeLayout edit_signature_color_large;
	private RelativeLayout edit_signature_clear;

	private ImageView edit_signature_color_small_imageview;
	private ImageView edit_signature_color_medium_imageview;
	private ImageView edit_signature_color_large_imageview;
	private ImageView edit_signature_clear_imageview;
	private ImageView edit_signature_pen_imageview;
	private ImageView edit_signature_pencil_imageview;

	private Toolbar edit_signature_toolbar;
	private Activity_Edit_Signature mActivity;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		mapp = MyApplication.getApplication(context);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_signature_activity);

		mActivity=this;

		preferences = getSharedPreferences("TinyScanPro", MODE_PRIVATE);
		editor = preferences.edit();

		edit_signature_toolbar = (Toolbar) findViewById(R.id.edit_signature_toolbar);
		setSupportActionBar(edit_signature_toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//先设置可用，再获取home
		getSupportActionBar().setTitle(mActivity.getResources().getString(R.string.newsignature));

		// Creates the signature folder and any missing parents up front so the later PNG save has
		// a directory to write into.
		new File(signaturePath).mkdirs();

		initview();

	}
	
	private void initview() {
		sign_view = (LinePathView) findViewById(R.id.sign_view);

		sign_showview = (ImageView) findViewById(R.id.sign_showview);

		edit_signature_pen = (RelativeLayout) findViewById(R.id.edit_signature_pen);
		edit_signature_pencil = (RelativeLayout) findViewById(R.id.edit_signature_pencil);
		edit_signature_color_small  = (RelativeLayout) findViewById(R.id.edit_signature_color_small);
		edit_signature_color_medium  = (RelativeLayout) findViewById(R.id.edit_signature_color_medium);
		edit_signature_color_large  = (RelativeLayout) findViewById(R.id.edit_signature_color_large);
		edit_signature_clear = (RelativeLayout) findViewById(R.id.edit_signature_clear);

		edit_signature_pen_imageview = (ImageView) findViewById(R.id.edit_signature_pen_imageview);
		edit_signature_pencil_imageview = (ImageView) findViewById(R.id.edit_signature_pencil_imageview);
		edit_signature_color_small_imageview  = (ImageView) findViewById(R.id.edit_signature_color_small_imageview);
		edit_signature_color_medium_imageview  = (ImageView) findViewById(R.id.edit_signature_color_medium_imageview);
		edit_signature_color_large_imageview  = (ImageView) findViewById(R.id.edit_signature_color_large_imageview);
		edit_signature_clear_imageview = (ImageView) findViewById(R.id.edit_signature_clear_imageview);

		edit_signature_pen.setOnClickListener(this);
		edit_signature_pencil.setOnClickListener(this);
		edit_signature_color_small.setOnClickListener(this);
		edit_signature_color_medium.setOnClickListener(this);
		edit_signature_color_large.setOnClickListener(this);
		edit_signature_clear.setOnClickListener(this);

		// sign_pen_or_pencil: 0 is pen (canvas code true), 1 is pencil (false); the default 1
		// makes pencil the first-run choice. Any other stored value matches neither branch, so no
		// icon is switched and init is not called here.
		if (preferences.getInt("sign_pen_or_pencil", 1)==0){
			edit_signature_pen_imageview.setImageResource(R.drawable.sign_pen1_sel);
			edit_signature_pencil_imageview.setImageResource(R.drawable.sign_pen2);
			sign_view.setCanvasCode(true);
			sign_view.init(mActivity);

		}else if (preferences.getInt("sign_pen_or_pencil", 1)==1){
			edit_signature_pen_imageview.setImageResource(R.drawable.sign_pen1);
			edit_signature_pencil_imageview.setImageResource(R.drawable.sign_pen2_sel);
			sign_view.setCanvasCode(false);
			sign_view.init(mActivity);

		}


		// sign_xiantiao_index maps 0, 1 and 2 to paint widths 6, 10 and 20; the default 1 gives
		// width 10 on first run. Any other value sets no width and leaves the icons as the layout
		// has them.
		if (preferences.getInt("sign_xiantiao_index", 1)==0){
			edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1_sel);
			edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2);
			edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3);
			sign_view.setPaintWidth(6);
		}else if(preferences.getInt("sign_xiantiao_index", 1)==1){
			edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1);
			edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2_sel);
			edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3);
			sign_view.setPaintWidth(10);
		}else if(preferences.getInt("sign_xiantiao_index", 1)==2){
			edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1);
			edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2);
			edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3_sel);
			sign_view.setPaintWidth(20);
		}


	}


	@Override
	public void onClick(View v) {
		// Each tool button updates its icons and the view, then commits its index at once so the
		// choice survives into the next onCreate; these indexes must match the ones initview
		// reads.
		switch (v.getId()) {
			case R.id.edit_signature_pen:
				editor.putInt("sign_pen_or_pencil", 0);
				editor.commit();
				edit_signature_pen_imageview.setImageResource(R.drawable.sign_pen1_sel);
				edit_signature_pencil_imageview.setImageResource(R.drawable.sign_pen2);
				// As in initview, switching tool sets the canvas code before calling init.
				sign_view.setCanvasCode(true);
				sign_view.init(mActivity);




				break;

			case R.id.edit_signature_pencil:

				editor.putInt("sign_pen_or_pencil", 1);
				editor.commit();
				sign_view.setCanvasCode(false);
				sign_view.init(mActivity);
				edit_signature_pen_imageview.setImageResource(R.drawable.sign_pen1);
				edit_signature_pencil_imageview.setImageResource(R.drawable.sign_pen2_sel);


				break;


			case R.id.edit_signature_color_small:
				edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1_sel);
				edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2);
				edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3);
				sign_view.setPaintWidth(6);
				editor.putInt("sign_xiantiao_index", 0);
				editor.commit();

				break;

			case R.id.edit_signature_color_medium:
				edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1);
				edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2_sel);
				edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3);
				sign_view.setPaintWidth(10);
				editor.putInt("sign_xiantiao_index", 1);
				editor.commit();



				break;

			case R.id.edit_signature_color_large:
				edit_signature_color_small_imageview.setImageResource(R.drawable.sign_width1);
				edit_signature_color_medium_imageview.setImageResource(R.drawable.sign_width2);
				edit_signature_color_large_imageview.setImageResource(R.drawable.sign_width3_sel);
				sign_view.setPaintWidth(20);
				editor.putInt("sign_xiantiao_index", 2);
				editor.commit();


				break;

			case R.id.edit_signature_clear:

				// Clearing only wipes the drawing; the stored pen and width choices are kept.
				sign_view.clear();


				break;


			default:
				break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_signature, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes without saving and returns true so the default back handling does not also
		// run.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;

			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No return here: after finish the item still falls through to the save check and the
		// superclass call.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}


		if (item.getItemId()==R.id.action_editsignature_save){
			// yyyyMMddHHmmss with Locale.US gives a 14-digit ASCII stamp (four digits of year,
			// then two each for month, day, hour, minute and second), so a file is named
			// TinyScan_signature_ plus those 14 digits plus .png.
			Timestamp timestamp = new Timestamp(System.currentTimeMillis());
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.US);
			String curDate = format.format(timestamp);
			
			// With nothing drawn the save is skipped and the screen closes without setting a
			// result, so the caller gets the default cancelled result.
			if (sign_view.getTouched()){
				try {
					sign_view.save(signaturePath+"TinyScan_signature_"+curDate+".png", true, 10);
					// The Intent carries no extras, so the new file's path is not passed back to
					// the caller.
					setResult(RESULT_OK, new Intent(context, Activity_EditPhoto.class));
					
					finish();
				} catch (IOException e) {
					e.printStackTrace();
					// The screen stays open with the drawing, so the save can be tried again.
					Toast.makeText(context, R.string.signaturesavefailed, Toast.LENGTH_SHORT).show();
					return true;
				}
			}
			// Reached after a successful save as well as when nothing was drawn.
			finish();
		}


		return super.onOptionsItemSelected(item);
	}


	/*
       * 强制显示OverflowMenu
       */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The class is matched by simple name ignoring case, so the reflective call is tried only
		// for menus whose class is named MenuBuilder.
		if (menu != null && menu.getClass().getSimpleName().equalsIgnoreCase("MenuBuilder")) {
			try {
				// Reflection calls the non-public setOptionalIconsVisible(true) so icons appear
				// beside overflow items; any failure is only printed and the menu opens without
				// them.
				Method method = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
				method.setAccessible(true);
				method.invoke(menu, true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		return super.onMenuOpened(featureId, menu);
	}

}
