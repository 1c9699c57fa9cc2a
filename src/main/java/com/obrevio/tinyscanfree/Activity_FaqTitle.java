/*
 * FAQ index screen: it lists eight question titles and, on a tap, hands the row position to
 * Activity_FaqContent through MyApplication rather than the Intent. The list order is the
 * contract: position 0 must stay howtoscan, which Activity_FaqContent shows as faq1 with its
 * camera and gallery icons, and so on up to position 7 and faq8.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.adpter.FoldernameAdapter;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.util.ArrayList;

public class Activity_FaqTitle extends BaseActivity {
	Context context;
	MyApplication mapp;
	ListView list;
	ImageView back;
	ArrayList<String> mlist;
	private Toolbar  faqtitle_toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		context=this;
		mapp=MyApplication.getApplication(context);
		if (!mapp.isPad()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.faq_title);

		faqtitle_toolbar = (Toolbar) findViewById(R.id.faqtitle_toolbar);
		setSupportActionBar(faqtitle_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);//先设置可用，再获取home
		getSupportActionBar().setTitle(getResources().getString(R.string.faq));


		list = (ListView) findViewById(R.id.faq_list);
		// Adding, removing or reordering entries here shifts which faq section Activity_FaqContent
		// opens for each row.
		mlist=new ArrayList<String>();
		mlist.add(getResources().getString(R.string.howtoscan));
		mlist.add(getResources().getString(R.string.howtoimprove));
		mlist.add(getResources().getString(R.string.howtomanually));
		mlist.add(getResources().getString(R.string.howtochoose));

		mlist.add(getResources().getString(R.string.howtomanagedocument));
		mlist.add(getResources().getString(R.string.howtomanagepages));
		mlist.add(getResources().getString(R.string.howtochoosepage));
		mlist.add(getResources().getString(R.string.whytheemail));

		FoldernameAdapter adapter = new FoldernameAdapter(context, mlist);
		list.setAdapter(adapter);	
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Must run before startActivity, since the new screen reads this value in its
				// onCreate and the Intent carries no extras.
				mapp.setFaqid(position);
				Intent intent=new Intent(context, Activity_FaqContent.class);
				startActivity(intent);
				
			}
		});

		
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// No return after finish, so the item still reaches the superclass handler.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes and returns true, consuming the key so the default handling does not also
		// run.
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

}
