package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.obrevio.drawViews.Select_DragGridAdapter;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.Util;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Activity_selectListPhotos extends BaseActivity implements View.OnClickListener {
	// 网格格式
	private GridView dragView;

	private ArrayList<Photo_item> list = null;
	private boolean isSelect = false;
	private boolean islongclick = false;
	private Select_DragGridAdapter adapter = null;
	private ArrayList<Photo_item> idlist;
	private String photo_path;

	MyApplication mapp;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Context context;
	private Toolbar select_listphoto_toolbar;

	private LinearLayout select_listphoto_onlong_linearlayout;
	private RelativeLayout select_listphoto_onlong_share_relativelayout;
	private ImageView select_listphoto_onlong_share_imageview;
	private RelativeLayout select_listphoto_onlong_delete_relativelayout;
	private ImageView select_listphoto_onlong_delete_imageview;
	private RelativeLayout select_listphoto_onlong_moveto_relativelayout;
	private ImageView select_listphoto_onlong_moveto_imageview;
	private RelativeLayout select_listphoto_onlong_copy_relativelayout;
	private ImageView select_listphoto_onlong_copy_imageview;


	private LinearLayout select_listphoto_button_linearlayout;

	private RelativeLayout select_listphoto_select_relativelayout1;

	private RelativeLayout select_listphoto_select_relativelayout;
	private TextView select_listphoto_selectcount_textview;
	private TextView select_listphoto_allselect_textview;

	private RelativeLayout select_listphoto_select_relativelayout2;
	private TextView select_listphoto_length;
	private RelativeLayout editphoto_camera_relativelayout;

	private boolean isMoveImageSort = false;
	public void takePicture(final boolean fromCamera){
		// A pending drag reorder is written to disk before leaving, so the next screen sees the
		// files in their new order.
		if (isMoveImageSort){
			isMoveImageSort = false;
			saveMoveImageSort();
		}
		mapp.setIs_editActivity_or_selectAcitiivty(false);
		if(fromCamera){
			mapp.setSavePath(preferences.getString("folder_path",""));
			editor.putBoolean("where", true);
			editor.commit();
			Intent intent;
			if (mapp.isPad()) {
				intent = new Intent(context,Activity_PadCamera.class);
			} else {
				intent = new Intent(context,Activity_CameraPreview.class);
			}

			startActivity(intent);
		} else {
			mapp.setSavePath(preferences.getString("folder_path",""));
			mapp.setPhotofrom(false);
			editor.putBoolean("where", true);
			editor.commit();
			mapp.clearCheckeditems();
			Intent intent = new Intent(context,LocalAlbum.class);
			startActivity(intent);
		}
	}

	/**
	 * The view's layout params must be MarginLayoutParams; any other type makes the cast throw.
	 * The other three margins are kept.
	 */
	public static void setTopMargin(View view, int topMargin) {
		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		layoutParams.setMargins(layoutParams.leftMargin,topMargin,layoutParams.rightMargin,layoutParams.bottomMargin);
		view.setLayoutParams(layoutParams);
	}
	private void listByGrid() {
		dragView = (GridView) findViewById(R.id.select_listphoto_grid);
		dragView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (mapp.isPad()) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Column width is the display width minus side spacing, divided by the column
				// count. On a phone 1080 px wide where dip2px(32) gives 96, this is (1080 - 96) /
				// 3 = 328.
				int columnWidth = ((mapp.getDisplaywidth() - dip2px(80)) / 3);
				dragView.setColumnWidth(columnWidth);
				dragView.setNumColumns(3);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				int columnWidth = ((mapp.getDisplaywidth() - dip2px(120)) / 5);
				dragView.setColumnWidth(columnWidth);
				dragView.setNumColumns(5);
			}
		} else {
			int columnWidth = ((mapp.getDisplaywidth() - dip2px(32)) / 3);
			dragView.setColumnWidth(columnWidth);
			dragView.setNumColumns(3);
		}



		adapter = new Select_DragGridAdapter(context, list);
		// Rebuilding the grid while in selection mode keeps the adapter showing selection marks.
		if (islongclick) {
			adapter.isse = true;
		}
		dragView.setAdapter(adapter);
		dragView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long arg3) {
				Photo_item photo_item = list.get(position);
				boolean isCanClick = false;
				// Ad items ignore clicks. A photo whose file no longer exists is also ignored here
				// without a message; only a long click drops it from the list.
				if (!photo_item.getIsNativeAds()) {
					isCanClick = true;
				}
				if (isCanClick) {
					File file = new File(photo_item.getPath());
					if (file.exists()) {
						if (islongclick) {
							if (list.get(position).isSelected()) {
								list.get(position).setSelected(false);
								removeid(list.get(position));
								selected();
								adapter.notifyDataSetChanged();
								if (idlist.size() != list.size()) {
									select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.selectall));
								}
							} else {
								list.get(position).setSelected(true);
								adapter.isse = true;
								adapter.notifyDataSetChanged();
								Photo_item item = list
										.get(position);
								idlist.add(item);
								selected();
								if (idlist.size() == list.size()) {
									select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.deselectall));
								}
							}
							changeView();
						} else {
							// Like leaving for the camera, opening a page first saves any pending
							// reorder so the index passed on matches the files on disk.
							if (isMoveImageSort) {
								isMoveImageSort = false;
								saveMoveImageSort();
							}
							Intent intent = new Intent(context, Activity_EditPhoto.class);
							editor.putString("folder_path", preferences.getString("folder_path", ""));
							editor.putString("folder_name", preferences.getString("folder_name", ""));
							editor.putString("folder_root_path", preferences.getString("folder_root_path", ""));
							ArrayList<Integer> tempAdsIndexList = new ArrayList<>();
							tempAdsIndexList.clear();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).getIsNativeAds()) {
									tempAdsIndexList.add(i);
								}
							}
							// When ads are shown and the list holds exactly one ad item, positions
							// of 8 and above drop by one, so the stored index counts only photos.
							// For example, position 10 is stored as 9.
							int tempPos = position;
							if (!mapp.getIsBuyGoogleAds()) {
								if (tempAdsIndexList.size() > 0) {
									if (tempAdsIndexList.size() == 1) {
										if (position >= 8) {
											tempPos = position - 1;
										}
									}
								}
							}
							editor.putInt("folder_id_select", tempPos);
							editor.commit();
							mapp.setAdd(false);
							startActivity(intent);
						}

					}
				}
			}
		});

		dragView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView,
                                           View view, int position, long arg3) {
				Photo_item photo_item = list.get(position);
				File file = new File(photo_item.getPath());
				if (file.exists()) {
					// A long click only enters selection mode. Once in it, further long clicks do
					// nothing, and single clicks toggle the selection instead.
					if (!islongclick) {
						islongclick = true;
						if (list.get(position).isSelected()) {
							list.get(position).setSelected(false);
							removeid(list.get(position));
							selected();
							adapter.notifyDataSetChanged();
						} else {
							list.get(position).setSelected(true);
							adapter.isse = true;
							adapter.notifyDataSetChanged();
							Photo_item item = list
									.get(position);
							idlist.add(item);
							selected();
						}
						changeView();

					}
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.filealreadydeleted),
							Toast.LENGTH_SHORT).show();
					list.remove(position);
					adapter.notifyDataSetChanged();
				}
				// Returning true consumes the long click, so the item click listener does not also
				// fire for the same press.
				return true;
			}
		});

	}

	/**
	 * Enables or greys out the share, delete, move and copy actions depending on whether anything
	 * is selected. On a pad these are toolbar icons; on a phone they are the bottom bar buttons.
	 */
	private void changeView() {
		if (idlist.size() > 0) {
			if (mapp.isPad()) {
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setIcon(R.drawable.ic_action_share1);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setIcon(R.drawable.delete);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setIcon(R.drawable.moveto);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setIcon(R.drawable.copyto);
			} else {
				select_listphoto_onlong_delete_relativelayout.setClickable(true);
				select_listphoto_onlong_moveto_relativelayout.setClickable(true);
				select_listphoto_onlong_copy_relativelayout.setClickable(true);
				select_listphoto_onlong_share_relativelayout.setClickable(true);
				select_listphoto_onlong_delete_imageview.setEnabled(true);
				select_listphoto_onlong_delete_imageview.setImageResource(R.drawable.delete);
				select_listphoto_onlong_moveto_imageview.setEnabled(true);
				select_listphoto_onlong_moveto_imageview.setImageResource(R.drawable.moveto);
				select_listphoto_onlong_copy_imageview.setEnabled(true);
				select_listphoto_onlong_copy_imageview.setImageResource(R.drawable.copyto);
				select_listphoto_onlong_share_imageview.setEnabled(true);
				select_listphoto_onlong_share_imageview.setImageResource(R.drawable.ic_action_share);
			}
		} else {
			if (mapp.isPad()) {
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setIcon(R.drawable.ic_action_share1_hui);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setIcon(R.drawable.delete_hui);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setIcon(R.drawable.moveto_hui1);
				select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setIcon(R.drawable.copyto_hui);
			} else {
				select_listphoto_onlong_delete_relativelayout.setClickable(false);
				select_listphoto_onlong_moveto_relativelayout.setClickable(false);
				select_listphoto_onlong_copy_relativelayout.setClickable(false);
				select_listphoto_onlong_share_relativelayout.setClickable(false);
				select_listphoto_onlong_delete_imageview.setEnabled(false);
				select_listphoto_onlong_delete_imageview.setImageResource(R.drawable.delete_hui);
				select_listphoto_onlong_moveto_imageview.setEnabled(false);
				select_listphoto_onlong_moveto_imageview.setImageResource(R.drawable.moveto_hui1);
				select_listphoto_onlong_copy_imageview.setEnabled(false);
				select_listphoto_onlong_copy_imageview.setImageResource(R.drawable.copyto_hui);
				select_listphoto_onlong_share_imageview.setEnabled(false);
				select_listphoto_onlong_share_imageview.setImageResource(R.drawable.ic_action_share1_hui);
			}
		}
	}


	/**
	 * Renames happen in two passes so that a photo's new name never collides with a name still
	 * held by another photo. Pass one moves every page and its ".original_" copy to "<name>.temp";
	 * pass two gives each one its final name from its position in the current list order.
	 */
	private void saveMoveImageSort() {
		for (int i = 0; i < list.size(); i++) {
			File f = new File(list.get(i).getPath());
			File oriimage = new File(preferences.getString("folder_path", "")
					+ "/.original_" + list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/")+1,list.get(i).getPath().length()));
			if (oriimage.exists()) {
				oriimage.renameTo(new File(preferences.getString("folder_path", "")
						+ "/.original_" + list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/")+1,list.get(i).getPath().length()) + ".temp"));
			}
			// The cached thumbnail is keyed by path, and after renaming the same path points to a
			// different page, so the cache entry must go.
			mapp.getmMemoryCache().remove("select" + list.get(i).getPath());
			f.renameTo(new File(list.get(i).getPath() +".temp"));
		}
		for (int i = 0; i < list.size(); i++) {
			File f = new File(list.get(i).getPath() +".temp");
			String clientnumstring = "";
			if (i < 10) {
				clientnumstring = "00" + i;
			} else if (i < 100) {
				clientnumstring = "0" + i;
			} else {
				clientnumstring = "" + i;
			}
			File oriimage = new File(preferences.getString("folder_path",
					"") + "/.original_" + list.get(i).getPath().substring(list.get(i).getPath().lastIndexOf("/")+1,list.get(i).getPath().length()) + ".temp");
			if(oriimage.exists()){
				// Keeps the first 15 characters of the old name and appends the zero-padded index,
				// so i = 7 gives "...007.jpg" and i = 42 gives "...042.jpg". The ".original_" copy
				// gets the same new name as its page.
				String oripath = f.getName().substring(0, 15) + clientnumstring + ".jpg";
				oriimage.renameTo(new File(preferences.getString("folder_path",
						"") + "/.original_" + oripath));
			}
			String path =f.getName().substring(0, 15) + clientnumstring + ".jpg";
			f.renameTo(new File(photo_path
					+ "/" + path));
		}
		// Reloads from disk and rebuilds the adapter, because every path in the list is now stale.
		initListData();
		listByGrid();
	}
	/**
	 * Switches the bars into selection mode and refreshes the count and the select-all label. It
	 * is called after every change to idlist.
	 */
	public void selected() {
		isSelect = true;
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(false);
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(false);
		select_listphoto_select_relativelayout1.setVisibility(View.GONE);
		select_listphoto_select_relativelayout.setVisibility(View.VISIBLE);
		select_listphoto_select_relativelayout2.setVisibility(View.GONE);

		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		select_listphoto_selectcount_textview.setText(""+idlist.size());
		if (mapp.getIsBuyGoogleAds()) {
			if (idlist.size() == list.size()) {
				select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.deselectall));
			} else {
				select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.selectall));
			}
		} else {
			boolean hasAdsItem = false;
			int adsSize = 0;
			for (Photo_item photo_item : list) {
				if (photo_item.getIsNativeAds()) {
					hasAdsItem = true;
					adsSize += 1;
				}
			}
			// While ads are shown, "deselect all" appears once every non-ad item is selected,
			// since ad items can never be selected.
			if (hasAdsItem) {
				if (idlist.size() == list.size()-adsSize) {
					select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.deselectall));
				} else {
					select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.selectall));
				}
			} else {
				if (idlist.size() == list.size()) {
					select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.deselectall));
				} else {
					select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.selectall));
				}
			}
		}
		if (!mapp.isPad()) {
			select_listphoto_onlong_linearlayout.setVisibility(View.VISIBLE);
			select_listphoto_button_linearlayout.setVisibility(View.GONE);
		} else {
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(true);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(false);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(true);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setVisible(true);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setVisible(true);
			editphoto_camera_relativelayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves selection mode and clears idlist. Ad items are skipped when clearing selection flags.
	 */
	public void unselected() {
		adapter.isse = false;
		isSelect = false;
		islongclick = false;
		int size2 = list.size();
		for (int i = 0; i < size2; i++) {
			if (!list.get(i).getIsNativeAds()) {
				list.get(i).setSelected(false);
				adapter.notifyDataSetChanged();
			}
		}

		idlist.clear();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(true);
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(true);
		select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(true);
		select_listphoto_select_relativelayout1.setVisibility(View.VISIBLE);
		select_listphoto_select_relativelayout.setVisibility(View.GONE);
		select_listphoto_select_relativelayout2.setVisibility(View.GONE);
		select_listphoto_allselect_textview.setText(context.getResources().getString(R.string.selectall));
		if (!mapp.isPad()) {
			select_listphoto_onlong_linearlayout.setVisibility(View.GONE);
			select_listphoto_button_linearlayout.setVisibility(View.VISIBLE);
		} else {
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setIcon(R.drawable.ic_action_share1);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(true);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(true);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(false);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setVisible(false);
			select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setVisible(false);
			editphoto_camera_relativelayout.setVisibility(View.VISIBLE);
		}
	}

	private void initListData() {
		list = new ArrayList<>();
		File file = new File(photo_path);
		File[] mListFile = file.listFiles();
		if (mListFile != null) {
			for (int j = 0; j < mListFile.length; j++) {
				String tempfile = mListFile[j].getName();
				// Only files whose names match this pattern of 18 digits before "jpg" count as
				// pages. Other files in the folder, such as ".original_" copies and ".temp" files,
				// are skipped.
				if (tempfile.matches("[0-9]{18}.jpg")) {
					Photo_item item = new Photo_item();
					item.setPath(mListFile[j].getPath());
					item.setShow(false);
					String lastfile = Util.dateToString(new Date(mListFile[j].lastModified()));
					item.setLastModifiedDate(lastfile);
					try {
						item.setLength(Util.FormetFileSize1(Util.getFileSize(mListFile[j])));
					} catch (Exception e) {
						e.printStackTrace();
						// If the size can't be read, the page still appears, labelled "0KB".
						item.setLength("0KB");
					}
					list.add(item);
				}
			}
		}
		// With no pages left, the folder is deleted and the screen closes. The rest of the method
		// still runs on the empty list.
		if (list.size() <= 0) {
			file.delete();
			finish();
		}
		// Items in idlist are matched again by path, so the selection survives a reload that
		// creates new Photo_item objects.
		int size = idlist.size();
		for (int i = 0; i < size; i++) {
			int j = findId(idlist.get(i));
			if (j != -1) {
				list.get(j).setSelected(true);
			}
		}

		// Sorting happens after the selection flags are restored. Because findId returns list
		// indices, it must run before the list is reordered.
		Collections.sort(list, comparator1);
		long tempSize = 0;
		for (int k = 0; k < list.size(); k++) {
			tempSize += new File(list.get(k).getPath()).length();
		}
		select_listphoto_length.setText(Util.FormetFileSize1(tempSize));
	}

	/**
	 * Returns the index of the first non-ad item with the same path as id1, or -1 if there is
	 * none.
	 */
	public int findId(Photo_item id1) {
		int count = -1;
		for(int i=0;i<list.size();i++){
			if(!list.get(i).getIsNativeAds()) {
				Photo_item id2 = list.get(i);

				if(id2!=null){
					if(id2.getPath().equals(id1.getPath())){
						count=i;
						break;
					}
				}

			}
		}

		return count;
	}

	// Removes the given photo from the selection list
	public void removeid(Photo_item id1) {
		int size = idlist.size();
		for (int i = 0; i < size; i++) {
			if (!id1.getIsNativeAds()) {
				Photo_item id2 = idlist.get(i);
				if (id1.getPath().equals(id2.getPath())) {
					idlist.remove(i);
					break;
				}
			}
		}
	}
}
