/*
 * Lists the documents inside the folder given by the intent's "folder_path", reusing the home
 * screen's static helpers for listing, opening, paging and creating documents. Each onResume
 * rebuilds mlist from disk; some users also get a placeholder ad row at index 0, and a native ad
 * load starts for it. showNativeAd fills that row only if it is still an ad row. Row clicks skip
 * the ad row. The camera and gallery buttons start a new document inside this folder; past the
 * daily limit, newDocument calls back into showScanLimitDialog instead.
 */
package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.dorritro.scanpdf.main.QueryFlurry;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.obrevio.adpter.ListAdapter;
import com.obrevio.entity.Photo_info;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The documents of one folder, listed as the home lists its documents. The folder is the intent's
 * "folder_path".
 */
public class Activity_FolderFile extends BaseActivity {
	/**
	 * Passed to the helpers, which write the chosen or new document's keys and commit them.
	 */
	SharedPreferences.Editor editor;
	RewardedAd rewardedAd;
	private String folder_path;
	private ListAdapter adapter;
	/**
	 * The adapter is built on this same object, so it is cleared and refilled in place, never
	 * replaced.
	 */
	private final ArrayList<Photo_info> mlist = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editor = preferences.edit();
		folder_path = getIntent().getStringExtra("folder_path");
		setContentView(R.layout.folder_file);
		Toolbar toolbar = (Toolbar) findViewById(R.id.folderfile_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is the folder's last path segment, so ".../Folders/Work" shows "Work". A
		// missing "folder_path" extra makes new File(null) throw here.
		getSupportActionBar().setTitle(new File(folder_path).getName());

		ListView list = (ListView) findViewById(R.id.folderfile_list);
		adapter = new ListAdapter(this, mlist, true, preferences);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ad row has no document behind it, so tapping it does nothing.
				if (!mlist.get(position).getIsNativeAds()) {
					Activity_Main.openItem(Activity_FolderFile.this, editor, mlist.get(position));
				}
			}
		});
		Activity_Main.showMoreOnScroll(list, adapter);
		findViewById(R.id.main_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trailing slash matters: openItem later joins the root path and the document
				// name directly.
				Activity_Main.newDocument(Activity_FolderFile.this, editor, folder_path + "/", true);
			}
		});
		findViewById(R.id.main_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity_Main.newDocument(Activity_FolderFile.this, editor, folder_path + "/", false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so documents added, renamed or removed on other screens show on
		// return.
		mlist.clear();
		mlist.addAll(Activity_Main.listDocuments(this, new File(folder_path), false));
		// Users offered the paid version see a native ad row at the top of the list.
		if (mapp.getAdvOrChargeOrNormal() == 1 && (preferences.getInt("newversion_4.0.1", -1) == 0
				|| preferences.getBoolean("CountryIAP_ads_user_chayeads", false)) && !mlist.isEmpty()) {
			// The ad row is added only when the folder has documents, so an empty folder never
			// shows an ad alone.
			Photo_info adRow = new Photo_info();
			adRow.setIsNativeAds(true);
			mlist.add(0, adRow);
			new AdLoader.Builder(this, QueryFlurry.getIdNativeAdMob(this))
					.forUnifiedNativeAd(new FolderNativeAdLoadedListener(this, 0))
					.withAdListener(new FolderAdFailureListener(this))
					.build()
					.loadAd(new AdRequest.Builder().build());
		}
		// Both values are 0 because this screen lists no subfolders. An ad row, if present, is
		// just the first row.
		adapter.setFolderCountandFilestartPosition(mlist, 0, 0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Shows a native ad that loaded for the row at position.
	 */
	void showNativeAd(int position, com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
		// A later onResume may rebuild the list before the ad arrives. The row is filled only if
		// position still points at an ad row.
		if (position < mlist.size() && mlist.get(position).getIsNativeAds()) {
			mlist.get(position).setUnifiedNativeAd(unifiedNativeAd);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Past the daily scan limit a rewarded video lifts it, as Activity_FolderFile$43 records.
	 */
	void showScanLimitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dailyscanslimit)
				.setMessage(R.string.scanmorepictures)
				.setPositiveButton(R.string.watchvideo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new rewarded ad is made and loaded on each tap of the button.
						rewardedAd = new RewardedAd(Activity_FolderFile.this, "limit_0");
						rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
							@Override
							public void onRewardedAdLoaded() {
								// The video is shown only after it has loaded.
								rewardedAd.show(Activity_FolderFile.this, new Activity_FolderFile$43(Activity_FolderFile.this));
							}

							@Override
							public void onRewardedAdFailedToLoad(int errorCode) {
								new Activity_FolderFile$35(Activity_FolderFile.this).loadfailed();
							}
						});
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up in the toolbar returns to the screen that opened this folder.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
