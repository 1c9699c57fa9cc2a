/*
 * Backs the main document list, which mixes three kinds of Photo_info rows in the single
 * listitem_new layout: folders, native ad slots and files. Each getView call shows one section and
 * hides the other two. The caller supplies the list and, through
 * setFolderCountandFilestartPosition, the number of leading folder rows, which places the section
 * headers. The public count field caps the row count. File thumbnails come from the MyApplication
 * memory cache or from a BitmapWorkerTask keyed by 'main' plus the first image path.
 */
package com.obrevio.adpter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrevio.entity.Photo_info;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.BitmapWorkerTask;
import com.obrevio.tools.IAPBuy;
import com.obrevio.tools.Util;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.List;

public class ListAdapter extends BaseAdapter {
	/**
	 * When true, the section headers are GONE. When false, the folder and file headers are shown,
	 * while the ad row's header is only INVISIBLE and so keeps its space without showing anything.
	 */
	private boolean isFolderShow=false;
	/**
	 * Upper bound used by getCount: with 35 entries getCount returns 20, and with 12 entries it
	 * returns 12.
	 */
	public int count=20;
	/**
	 * Number of leading folder rows. The row at this index is the first one after the folders and
	 * carries the file or ad header.
	 */
	private int folderCount=0;
	private int file_start_position=0;

	Context context;
	List<Photo_info> mlist2;
	LayoutInflater inflater;
	MyApplication mapp;
	private IAPBuy iapBuy;

	
	
	public final class ListItemView{
		public TextView name;
		public TextView other;
		public ImageView image;
		public ImageView image4;
		public ImageView griditem_image1;
		public TextView listitem_item_files_textview;

		public ImageView folder_item_imageview;
		public TextView listitem_item_folders_textview;

		public LinearLayout listitem_folder_linearlayout;
		public LinearLayout listitem_file_linearlayout;
		public ImageView folder_item_griditem_image1;
		public TextView folder_item_name;
		public ImageView folder_item_select;
		public ImageView folder_item_unselect;
		public RelativeLayout folder_item_relativelayout;

		public RelativeLayout listitem_nativeads_linearlayout;
		public TextView listitem_item_nativeads_textview_useless;
		public TextView listitem_item_textview1;
		public TextView listitem_item_textview2;
		public Button listitem_item_button;

		public ImageView listitem_item_native_ads_delete_iap;
	}
	/**
	 * When true, unchecked folder and file rows show their empty selection marker; checked rows
	 * show the selected marker either way.
	 */
	public boolean isse=false;
	/**
	 * iapBuy is created, and buyGoogleAdvPro called, only when getAdvOrChargeOrNormal returns 1
	 * and either the stored integer read here is 0 or the stored boolean flag is true; otherwise
	 * iapBuy stays null.
	 */
	public ListAdapter(Activity context, List<Photo_info> mlist2,boolean isFolderShow, SharedPreferences sp_tmp_ver){
		this.context = context;
		this.mlist2 = mlist2;
		this.isFolderShow=isFolderShow;
		mapp=MyApplication.getApplication(context);
		inflater = LayoutInflater.from(context);
		if (mapp.getAdvOrChargeOrNormal() ==1){
			boolean isSellProForNativesAds = sp_tmp_ver.getInt("newversion_"+"4.0.1", -1) == 0 ||
					sp_tmp_ver.getBoolean("CountryIAP_ads_user_chayeads",false);
			if (isSellProForNativesAds){
				iapBuy=new IAPBuy(context);
				iapBuy.buyGoogleAdvPro();
			}
		}
	}


	/**
	 * Replaces the list and the folder boundary together, so getView's header checks use a
	 * folderCount that matches the new list. Nothing is notified here, so the list redraws only
	 * when the caller notifies the adapter.
	 */
	public void  setFolderCountandFilestartPosition(List<Photo_info> mlist2,int folderCount,int file_start_position){
		this.folderCount=folderCount;
		this.file_start_position=file_start_position;
		this.mlist2=mlist2;
	}


	public int getCount() {
		if (count>mlist2.size()) {
			return mlist2.size();
		}else {
			return count;
		}
	}

	/**
	 * Returns null for every position; getView binds rows from mlist2 directly.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}


	/**
	 * One holder keeps references for all three sections, so a recycled row can switch kind, and
	 * each branch sets the visibility of every section it touches. A null entry leaves a recycled
	 * row as it was.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.listitem_new, null);
			listItemView.listitem_folder_linearlayout=(LinearLayout)convertView.findViewById(R.id.listitem_folder_linearlayout);
			listItemView.listitem_file_linearlayout=(LinearLayout)convertView.findViewById(R.id.listitem_file_linearlayout);

			listItemView.image =(ImageView)convertView.findViewById(R.id.listitem_image);
			listItemView.image4 =(ImageView)convertView.findViewById(R.id.listitem_image4);
			listItemView.griditem_image1 =(ImageView)convertView.findViewById(R.id.griditem_image1);
			listItemView.name = (TextView)convertView.findViewById(R.id.listitem_name);
			listItemView.other = (TextView)convertView.findViewById(R.id.listitem_other);
			listItemView.listitem_item_files_textview=(TextView)convertView.findViewById(R.id.listitem_item_files_textview);
			listItemView.listitem_item_folders_textview=(TextView)convertView.findViewById(R.id.listitem_item_folders_textview);

			listItemView.folder_item_imageview=(ImageView)convertView.findViewById(R.id.folder_item_imageview);
			listItemView.folder_item_griditem_image1=(ImageView)convertView.findViewById(R.id.folder_item_griditem_image1);
			listItemView.folder_item_name=(TextView)convertView.findViewById(R.id.folder_item_name);
			listItemView.folder_item_select=(ImageView)convertView.findViewById(R.id.folder_item_select);
			listItemView.folder_item_unselect=(ImageView)convertView.findViewById(R.id.folder_item_unselect);

			listItemView.folder_item_relativelayout=(RelativeLayout)convertView.findViewById(R.id.folder_item_relativelayout);

			listItemView.listitem_nativeads_linearlayout=(RelativeLayout)convertView.findViewById(R.id.listitem_nativeads_linearlayout);
			listItemView.listitem_item_nativeads_textview_useless=(TextView)convertView.findViewById(R.id.listitem_item_nativeads_textview_useless);

			listItemView.listitem_item_textview1=(TextView)convertView.findViewById(R.id.listitem_item_textview1);
			listItemView.listitem_item_textview2=(TextView)convertView.findViewById(R.id.listitem_item_textview2);
			listItemView.listitem_item_button=(Button)convertView.findViewById(R.id.listitem_item_button);
			listItemView.listitem_item_native_ads_delete_iap=(ImageView)convertView.findViewById(R.id.listitem_item_native_ads_delete_iap);

			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView)convertView.getTag();
		}
		if (mlist2.get(position)!=null) {
			Photo_info photo_info=mlist2.get(position);
			if (photo_info.isFolder()) {
				listItemView.listitem_nativeads_linearlayout.setVisibility(View.GONE);
				listItemView.listitem_folder_linearlayout.setVisibility(View.VISIBLE);
				listItemView.listitem_file_linearlayout.setVisibility(View.GONE);
				// Only row 0 can carry the folders header, and only when isFolderShow is false.
				if (position==0) {
					if (isFolderShow) {
						listItemView.listitem_item_folders_textview.setVisibility(View.GONE);
					}else {
						listItemView.listitem_item_folders_textview.setVisibility(View.VISIBLE);
					}
				}else {
					listItemView.listitem_item_folders_textview.setVisibility(View.GONE);
				}
				// Checked folders show the select marker and overlay. Unchecked folders hide both,
				// and show the unselect marker only when isse is set.
				if (photo_info.isCheck()) {
					listItemView.folder_item_select.setVisibility(View.VISIBLE);
					listItemView.folder_item_griditem_image1.setVisibility(View.VISIBLE);
					listItemView.folder_item_unselect.setVisibility(View.INVISIBLE);
				}else {
					listItemView.folder_item_select.setVisibility(View.INVISIBLE);
					listItemView.folder_item_griditem_image1.setVisibility(View.INVISIBLE);
					listItemView.folder_item_unselect.setVisibility(View.INVISIBLE);
					if (isse) {
						listItemView.folder_item_unselect.setVisibility(View.VISIBLE);
					}
				}
				if (photo_info!=null) {
					int count=photo_info.getImage_num();
					String name=photo_info.getName();
					listItemView.folder_item_name.setText(photo_info.getShowname());
				}

			}else if (photo_info.getIsNativeAds()) {
				listItemView.listitem_nativeads_linearlayout.setVisibility(View.VISIBLE);
				listItemView.listitem_folder_linearlayout.setVisibility(View.GONE);
				listItemView.listitem_file_linearlayout.setVisibility(View.GONE);
				// With folderCount 3, an ad at index 3 sits right after the folders and holds the
				// header slot.
				if (position==folderCount) {
					if (isFolderShow) {
						listItemView.listitem_item_nativeads_textview_useless.setVisibility(View.GONE);
					}else {
						listItemView.listitem_item_nativeads_textview_useless.setVisibility(View.INVISIBLE);
					}
				}else {
					listItemView.listitem_item_nativeads_textview_useless.setVisibility(View.GONE);
				}
				// A new listener is attached on every bind, replacing the one left from the row's
				// previous use.
				listItemView.listitem_item_native_ads_delete_iap.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						 showProIapBuyDialog();
					}
				});
			}
			else {

				listItemView.listitem_nativeads_linearlayout.setVisibility(View.GONE);
			    listItemView.listitem_folder_linearlayout.setVisibility(View.GONE);
				listItemView.listitem_file_linearlayout.setVisibility(View.VISIBLE);

					// The first file row, at index folderCount, shows the files header unless
					// isFolderShow is set; with two folders the header appears on row 2.
					if (position==folderCount) {
						if (isFolderShow) {
							listItemView.listitem_item_files_textview.setVisibility(View.GONE);
						}else {
							listItemView.listitem_item_files_textview.setVisibility(View.VISIBLE);
						}
					}else {
						listItemView.listitem_item_files_textview.setVisibility(View.GONE);
					}

				int count=photo_info.getImage_num();
				if (photo_info.isCheck()) {
					listItemView.image4.setVisibility(View.VISIBLE);
					listItemView.image4.setImageResource(R.drawable.main_select_sel);
					listItemView.griditem_image1.setVisibility(View.VISIBLE);
				}else {
					listItemView.image4.setVisibility(View.INVISIBLE);
					listItemView.griditem_image1.setVisibility(View.INVISIBLE);
					if (isse) {
						listItemView.image4.setVisibility(View.VISIBLE);
						listItemView.image4.setImageResource(R.drawable.main_select);
					}
				}
				String name=photo_info.getName();
				// Every file entry must have at least one image name; the first one gives the
				// thumbnail path and the 'main' cache key.
				String path1 = photo_info.getImage_name().get(0);
				String cacheKey = "main"+path1;
				if (mapp.getBitmapFromMemCache(cacheKey) != null) {
					loadBitmap2(listItemView.image, cacheKey);
				} else {
					loadBitmap(path1, listItemView.image, cacheKey);
				}
				if (photo_info.isFolder()) {
					if (count<=1) {
						listItemView.other.setText(count+" "+context.getString(R.string.doc));
					}else {
						listItemView.other.setText(count+" "+context.getString(R.string.docs));
					}
				}else {
					// Names longer than 14 characters that contain 'Doc' are tested on characters
					// 4 to 14, and this length check keeps substring(4, 15) in range. When
					// Util.stringToDate accepts that part, the line shows only the page count, for
					// example 2 and the plural string; every other file also shows its time first.
					// Counts of 0 and 1 take the singular string.
					if (photo_info.getShowname().length() > 14) {
						if (photo_info.getShowname().contains("Doc")) {

							if (Util.stringToDate(photo_info.getShowname().substring(4, 15))) {
								if (count<=1) {
									listItemView.other.setText(count+" "+context.getString(R.string.page));
								}else {
									listItemView.other.setText(count+" "+context.getString(R.string.pages));
								}
							}else {
								if (count<=1) {
									listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.page));
								}else {
									listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.pages));
								}
							}
						}else {
							if (count<=1) {
								listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.page));
							}else {
								listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.pages));
							}
						}
					}else {
						if (count<=1) {
							listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.page));
						}else {
							listItemView.other.setText(photo_info.getTime()+"  "+count+" "+context.getString(R.string.pages));
						}
					}
				}

				listItemView.name.setText(photo_info.getShowname());
			}
		}

		return convertView;
	}

	private void populateContentAdView(UnifiedNativeAd nativeAd, ListItemView adView) {


	}



    /**
     * Builds and shows the googlepronew dialog, then wires its two images. One image dismisses the
     * dialog and calls iapBuy.IAP_Buy. The other dismisses it and opens a store listing. The
     * listeners are attached after show, and this works because clicks can only arrive once the
     * views are on screen.
     */
    private void showProIapBuyDialog() {

		View dialogview=LayoutInflater.from(context).inflate(R.layout.googlepronew, null);
		final AlertDialog mDialog=new AlertDialog.Builder(context).setTitle(context.getString(R.string.howwouldyoulike)).setView(dialogview).create();
		mDialog.show();
		ImageView newgooglepro_iap=(ImageView) dialogview.findViewById(R.id.newgooglepro_iap_image);
		ImageView newgooglepro_free=(ImageView) dialogview.findViewById(R.id.newgooglepro_app_image);
		newgooglepro_iap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				iapBuy.IAP_Buy();

			}
		});
		newgooglepro_free.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				List<ApplicationInfo> packages;
				PackageManager pm;
				pm = context.getPackageManager();
				packages = pm.getInstalledApplications(0);
				ApplicationInfo playStoreInfo = null;
				// The loop has no break, so it keeps the last matching package; when none matches,
				// playStoreInfo stays null.
				for (int i = 0, n = packages.size(); i < n; i++) {
					ApplicationInfo appInfo = packages.get(i);

					if (appInfo.packageName.equals("com.android.vending")) {
						playStoreInfo = appInfo;
					}
				}
				// Without the Play Store app the intent fails and the web page is opened instead
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.obrevio.tinyscan&hl=en"));
					intent.setPackage(playStoreInfo.packageName);
					context.startActivity(intent);
				} catch (Exception e) {
					context.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=com.obrevio.tinyscan&hl=en")));
				}

			}
		});



    }




	/**
	 * A background decode starts only when cancelPotentialWork permits it for this view and the
	 * file exists. For a missing file nothing is set, so the view keeps its current drawable. The
	 * white 200 by 240 placeholder carries the task, so later calls can find that task through the
	 * view.
	 */
	public void loadBitmap(String path, ImageView imageView,String cacheKey) {
		if (BitmapWorkerTask.cancelPotentialWork(path, imageView)) {
			File file=new File(path);
			if (file.exists()) {
				final BitmapWorkerTask task = new BitmapWorkerTask(context, imageView,cacheKey);				final BitmapWorkerTask.AsyncDrawable asyncDrawable =
		                new BitmapWorkerTask.AsyncDrawable(context.getResources(),
		                		BitmapTools.decodeBitmapFromResource(context.getResources(), R.drawable.white, 200,240), task);
				imageView.setImageDrawable(asyncDrawable);
				task.execute(path);
			}
		}
	}
	/**
	 * Shows the cached drawable at once; getView uses this when the key is already in the memory
	 * cache.
	 */
	public void loadBitmap2(ImageView imageView, String cacheKey) {
		imageView.setImageDrawable(mapp.getBitmapFromMemCache(cacheKey));
	}

}
