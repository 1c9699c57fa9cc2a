/*
 * Shows one FAQ answer: onCreate reads the index that Activity_FaqTitle stored through
 * mapp.setFaqid and makes the matching one of eight sections, faq1 to faq8, visible. For some
 * answers doit then swaps marker characters in the text for small icon images. Phones are locked
 * to portrait, while devices for which mapp.isPad is true keep rotation.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Activity_FaqContent extends BaseActivity {
	/**
	 * These declarations hide any same-named inherited fields; only these copies are assigned in
	 * onCreate.
	 */
	Context context;
	MyApplication mapp;
	LinearLayout l1;
	LinearLayout l2;
	LinearLayout l3;
	LinearLayout l4;
	LinearLayout l5;
	LinearLayout l6;
	LinearLayout l7;
	LinearLayout l8;
	ImageView back;
	private Toolbar  faqcontent_toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		context=this;
		mapp=MyApplication.getApplication(context);
		if (!mapp.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.faq_content);

		faqcontent_toolbar = (Toolbar) findViewById(R.id.faqcontent_toolbar);
		setSupportActionBar(faqcontent_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//先设置可用，再获取home
		getSupportActionBar().setTitle(getResources().getString(R.string.faq));


		l1 = (LinearLayout) findViewById(R.id.faq1);
		l2 = (LinearLayout) findViewById(R.id.faq2);
		l3 = (LinearLayout) findViewById(R.id.faq3);
		l4 = (LinearLayout) findViewById(R.id.faq4);
		l5 = (LinearLayout) findViewById(R.id.faq5);	
		l6 = (LinearLayout) findViewById(R.id.faq6);	
		l7 = (LinearLayout) findViewById(R.id.faq7);	
		l8 = (LinearLayout) findViewById(R.id.faq8);	
		// Index 0 maps to faq1 through index 7 to faq8, in the order of Activity_FaqTitle's list;
		// any other index makes no section visible from code.
		switch (mapp.getFaqid()) {
		case 0:
			l1.setVisibility(View.VISIBLE);			
			doit(R.id.content1,"1", R.drawable.faq_camera);
			doit(R.id.content1_1,"2", R.drawable.faq_gallery);
			break;
		case 1:
			l2.setVisibility(View.VISIBLE);			
			break;
		case 2:
			l3.setVisibility(View.VISIBLE);			
			break;
		case 3:
			l4.setVisibility(View.VISIBLE);			
			break;
		case 4:
			l5.setVisibility(View.VISIBLE);	
			doit(R.id.content11,"2", R.drawable.faq_search);
			break;
		case 5:
			l6.setVisibility(View.VISIBLE);	
			doit(R.id.content14,"2", R.drawable.faq_add);
			// Each call handles a single TextView, and the marker differs per view: here "5"
			// stands for the delete icon while the neighbouring views use "2".
			doit(R.id.content15,"5", R.drawable.faq_delete);
			doit(R.id.content16,"2", R.drawable.faq_rotate);
			doit(R.id.content17,"2", R.drawable.faq_share);
			doit(R.id.content18,"2", R.drawable.faq_all);
			break;
		case 6:
			l7.setVisibility(View.VISIBLE);	
			break;
		case 7:
			l8.setVisibility(View.VISIBLE);	
			break;
		default:
			break;
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// No return after finish, so the item is still passed to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		default:
			return super.onKeyDown(keyCode, event);


		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}


	/**
	 * Replaces every match of tag in the given TextView's text with the drawable as an inline image.
	 */
	public void doit(int id,String tag,int sourceid) {
		TextView content = (TextView) findViewById(id);
		CharSequence spanText = content.getText();
		// The builder copies the text, so match offsets found in spanText line up with positions
		// in the builder.
		SpannableStringBuilder builder = new SpannableStringBuilder(spanText);
		// The tag is compiled as a regular expression; the digit tags used here match themselves
		// literally, so every such digit in the text becomes the icon, e.g. in "Tap 2 then 2" both
		// 2s are replaced.
		Pattern pattern_g = Pattern.compile(tag);
		Matcher matcher_g = pattern_g.matcher(spanText);
		while (matcher_g.find()) {
			ImageSpan span = new ImageSpan(Activity_FaqContent.this, sourceid);
			// The span covers exactly the matched characters, which stay in the text but are drawn
			// as the image; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
			// span.
			builder.setSpan(span, matcher_g.start(), matcher_g.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// With no match the text is set back unchanged, only rewrapped as a
		// SpannableStringBuilder.
		content.setText(builder);
		
	}

}
