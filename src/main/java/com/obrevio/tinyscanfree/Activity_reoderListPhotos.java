/*
 * Shows the pages of one document as a draggable grid so the user can reorder them, then renames
 * the image files on disk to record the new order. onCreate copies the page list from the
 * application object into a static list, reads the folder path from preferences, finds the views
 * and calls listByGrid. listByGrid sizes the grid, places a first-run long-press tip and installs
 * the drag listener. Each drag moves one item in the list and raises a flag. The save button
 * renames the files only when that flag is set, then finishes; back and home finish without
 * renaming.
 */
package com.obrevio.tinyscanfree;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.drawViews.DragGridView2;
import com.obrevio.drawViews.Select_DragGridAdapter;
import com.obrevio.entity.Photo_info;
import com.obrevio.entity.Photo_item;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class Activity_reoderListPhotos extends BaseActivity implements View.OnClickListener {
	private Toolbar select_listphoto_toolbar;
	private DragGridView2 dragView;
	private Activity_reoderListPhotos mActivity;
	private Context context;
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;
	private RelativeLayout reolder_longpress_relativelayout;
	private ImageView reolder_longpress_imageview;
	private Button reolder_longpress_gotit_button;
	private TextView reolder_longpress_textview;
	private RelativeLayout toolbar_linshi1_relativelayout;
	private TextView reolderphotolist_textview1;
	private TextView select_listphoto_textview;
	private ImageView reoder_listphoto_save_imageview;
	private Select_DragGridAdapter adapter = null;
	MyApplication mapp;
	/**
	 * Set by the drag listener and checked by the save button, so files are renamed only after at
	 * least one move.
	 */
	private boolean isMoveImageSort;
	/**
	 * Read once in onCreate from the same "folder_path" key that saveMoveImageSort reads again for
	 * the hidden original copies.
	 */
	private String photo_path;
	private ArrayList<HashMap<String, Object>> mlist;

	/**
	 * Static so that findId can search it without an instance; onCreate replaces it with a fresh
	 * list each time the screen opens.
	 */
	private static List<Photo_item> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		mActivity = this;
		mapp = MyApplication.getApplication(context);
		if (!mapp.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reolderphotolist);

		select_listphoto_toolbar = (Toolbar) findViewById(R.id.select_listphoto_toolbar);
		setSupportActionBar(select_listphoto_toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		list = new ArrayList<Photo_item>();

		list.clear();
		// The activity works on its own list object, so drag moves reorder this copy rather than
		// the list held by the application.
		list.addAll(mapp.getReoderlist());

		preferences = getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// Falls back to an empty string when the key is missing, so renamed pages would then be
		// built as "/" plus the name.
		photo_path = preferences.getString("folder_path", "");

		initviewandOnclisenter();
		listByGrid();

	}



	private void initviewandOnclisenter() {
		toolbar_linshi1_relativelayout = (RelativeLayout) findViewById(R.id.toolbar_linshi1_relativelayout);
		reolderphotolist_textview1 = (TextView) findViewById(R.id.reolderphotolist_textview1);
		reoder_listphoto_save_imageview = (ImageView) findViewById(R.id.reoder_listphoto_save_imageview);
		reoder_listphoto_save_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the flag before renaming, then closes the screen whether or not anything
				// moved.
				if (isMoveImageSort) {
					if (isMoveImageSort) {
						isMoveImageSort = false;
						saveMoveImageSort();
					}
					finish();
				}else {
					finish();
				}
			}
		});
		select_listphoto_textview = (TextView) findViewById(R.id.select_listphoto_textview);
		select_listphoto_textview.setText(getResources().getString(R.string.reoder));
		reolderphotolist_textview1.setText(getResources().getString(R.string.reoder));

		reolder_longpress_relativelayout = (RelativeLayout) findViewById(R.id.reolder_longpress_relativelayout);
		reolder_longpress_gotit_button = (Button) findViewById(R.id.reolder_longpress_gotit_button);
		reolder_longpress_gotit_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the tip stays hidden on the next open even if
				// the app stops right after this tap.
				editor.putBoolean("is_show_onlongclick_tips1",false);
				editor.commit();
				// Dragging stays disabled while the tip is visible and is turned on only here or
				// in listByGrid when the tip was already dismissed.
				dragView.setEnableonLong(true);
				dragView.setEnabled(true);
				select_listphoto_toolbar.setVisibility(View.VISIBLE);
				toolbar_linshi1_relativelayout.setVisibility(View.GONE);
				reolder_longpress_relativelayout.setVisibility(View.GONE);
			}
		});
		reolder_longpress_imageview = (ImageView) findViewById(R.id.reolder_longpress_imageview);
		reolder_longpress_textview = (TextView) findViewById(R.id.reolder_longpress_textview);
	}

	@Override
	public void onClick(View view) {
	}


	/**
	 * Called from onCreate and again at the end of saveMoveImageSort; it must run after
	 * initviewandOnclisenter because it uses the tip views found there.
	 */
	private void listByGrid() {
		dragView = (DragGridView2) findViewById(R.id.select_listphoto_grid);
		dragView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		if (mapp.isPad()) {
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				// Tablet portrait: three columns share the width minus 80dp; landscape uses five
				// columns minus 120dp.
				dragView.setColumnWidth((mapp.getDisplaywidth() - dip2px(80)) / 3);
				dragView.setNumColumns(3);
			} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

				dragView.setColumnWidth((mapp.getDisplaywidth() - dip2px(120)) / 5);
				dragView.setNumColumns(5);
			}
		}else {
			// Phone: with a 1080px display at density 3, 32dp is 96px, so each column is (1080 -
			// 96) / 3 = 328px.
			dragView.setColumnWidth((mapp.getDisplaywidth() - dip2px(32)) / 3);
			dragView.setNumColumns(3);
		}
		adapter = new Select_DragGridAdapter(context, list);
		dragView.setAdapter(adapter);
		RelativeLayout.LayoutParams mlayoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// decode only to read the tip image size
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		BitmapFactory.decodeResource(getResources(),
				R.drawable.reolder_sort_longlist, mOptions);
		// outHeight and outWidth are filled in by the decode call above and are used to centre the
		// tip image on the first cell.
		int image_hight = mOptions.outHeight;
		int image_width = mOptions.outWidth;
		if (mapp.isPad()) {
			if (context.getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_PORTRAIT) {
				mlayoutparams.setMargins(
						dip2px(20) + (mapp.getDisplaywidth() - dip2px(80)) / 3 / 2 - image_width / 2,
						dip2px(56) + (int) (((mapp.getDisplaywidth() - dip2px(80)) / 3 * 1.2 + dip2px(56)) / 2) + MyApplication.stateBarHeight
								- image_hight / 2,
						0, 0);
				reolder_longpress_imageview.setLayoutParams(mlayoutparams);
				setTopMargin(reolder_longpress_textview,  dip2px(56) * 2 + (int) ((mapp.getDisplaywidth() - dip2px(80)) / 3  * 1.35));
			} else if (context.getResources().getConfiguration()
					.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				mlayoutparams.setMargins(
						dip2px(20) + (mapp.getDisplaywidth() - dip2px(120)) / 5 / 2 - image_width / 2,
						dip2px(56) + (int) ((dip2px(56) + (mapp.getDisplaywidth() - dip2px(120)) / 5 * 1.2) / 2) + MyApplication.stateBarHeight
								- image_hight / 2,
						0, 0);
				reolder_longpress_imageview.setLayoutParams(mlayoutparams);
				setTopMargin(reolder_longpress_textview,  dip2px(56) * 2 + (int) ((mapp.getDisplaywidth() - dip2px(120)) / 5  * 1.35));
			}
		} else {
			// Centres the tip over the first phone cell: 8dp plus half a column minus half the
			// image for x, and toolbar height plus half a cell (column width * 1.35) plus status
			// bar minus half the image for y; with the 328px column above, the y offset inside the
			// cell is (int)(442.8 / 2) = 221.
			mlayoutparams.setMargins(
					dip2px(8) + (mapp.getDisplaywidth() - dip2px(32)) / 3 / 2 - image_width / 2,
					dip2px(56) + (int) (( (mapp.getDisplaywidth() - dip2px(32)) / 3 * 1.35) / 2) + MyApplication.stateBarHeight
							- image_hight / 2,
					0, 0);
			reolder_longpress_imageview.setLayoutParams(mlayoutparams);
			// Places the tip text just below the first row: for the 328px column this gives 168 *
			// 2 + (int)(328 * 1.35) = 336 + 442 = 778px.
			setTopMargin(reolder_longpress_textview,  dip2px(56) * 2 + (int) ((mapp.getDisplaywidth() - dip2px(32)) / 3  * 1.35));
		}	
		dragView.setOnChangeListener(new DragGridView2.OnChanageListener() {
			@Override
			public void onChange(int from, int to) {
				// Any index outside the list ignores the drag, leaving the order and the flag
				// unchanged.
				if (from >= 0 && from < list.size() && to >= 0 && to < list.size()) {

					Photo_item temp = list.get(from);
					// Moves the dragged item to its target by adjacent swaps, shifting the items
					// between them by one place; for [A,B,C,D] with from=1 and to=3 the swaps give
					// [A,C,B,D] and then [A,C,D,B].
					if (from < to) {
						for (int i = from; i < to; i++) {
							Collections.swap(list, i, i + 1);
						}
					} else if (from > to) {
						for (int i = from; i > to; i--) {
							Collections.swap(list, i, i - 1);
						}
					}
					// After the swaps the dragged item already sits at the target index, so this
					// set writes the same item back.
					list.set(to, temp);
					adapter.notifyDataSetChanged();
					isMoveImageSort = true;
					mapp.setUpdate(true);
				}

			}
		});
		// Defaults to true, so on the first open the normal toolbar is replaced by the alternate
		// header and the grid stays locked until the tip is dismissed.
		if (preferences.getBoolean("is_show_onlongclick_tips1",true)) {
			Log.i("TAG","=========123");
			select_listphoto_toolbar.setVisibility(View.GONE);
			toolbar_linshi1_relativelayout.setVisibility(View.VISIBLE);
			reolder_longpress_relativelayout.setVisibility(View.VISIBLE);
			dragView.setEnableonLong(false);
			dragView.setEnabled(false);
		}else {
			Log.i("TAG","=========456");
			select_listphoto_toolbar.setVisibility(View.VISIBLE);
			toolbar_linshi1_relativelayout.setVisibility(View.GONE);
			reolder_longpress_relativelayout.setVisibility(View.GONE);
			dragView.setEnableonLong(true);
			dragView.setEnabled(true);
		}

	}

	/**
	 * Keeps the view's other margins and replaces only the top one; the view's layout params must
	 * be MarginLayoutParams or the cast throws.
	 */
	public static void setTopMargin(View v, int top_pix) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		params.setMargins(params.leftMargin, top_pix, params.rightMargin, params.bottomMargin);
		v.setLayoutParams(params);
	}

	/**
	 * Renames in two passes so that no page's new name collides with a file that has not been
	 * moved yet. The first pass moves every page and its ".original_" copy to a ".temp" name and
	 * drops both cached thumbnails for the old path. The second pass gives each file a new name in
	 * list order.
	 */
	private void saveMoveImageSort() {
		for (int i = 0; i < list.size(); i++) {
			File oldfile = new File(list.get(i).getPath());

			File oldorifile = new File(preferences.getString("folder_path","")+"/.original_"
					+ list.get(i).getPath().substring(
					list.get(i).getPath().lastIndexOf("/") + 1,
					list.get(i).getPath().length()));

			if (oldorifile.exists()) {
				oldorifile.renameTo(new File(preferences.getString("folder_path","")+"/.original_"
						+ list.get(i).getPath()
						.substring(list.get(i).getPath().lastIndexOf("/")+1, list.get(i).getPath().length()) + ".temp"));
			}
			mapp.getmMemoryCache().remove("select" + list.get(i).getPath());
			mapp.getmMemoryCache().remove("main" + list.get(i).getPath());
			oldfile.renameTo(new File(list.get(i).getPath() + ".temp"));
		}

		for (int i = 0; i < list.size(); i++) {
			File newfile = new File(list.get(i).getPath() + ".temp");

			String imageName2;
			// Pads the index to three digits: 7 becomes "007", 42 becomes "042" and 123 stays
			// "123"; from 1000 on the index is written with no padding.
			if (i < 10) {
				imageName2 = "00" + i;
			} else if (i < 100) {
				imageName2 = "0" + i;
			} else {
				imageName2 = "" + i;
			}

			File oldorifile = new File(preferences.getString("folder_path","")+"/.original_"
					+ list.get(i).getPath().substring(
					list.get(i).getPath().lastIndexOf("/") + 1,
					list.get(i).getPath().length()) + ".temp");

			if (oldorifile.exists()) {
				// Keeps the first 15 characters of the old file name, so every page name must be
				// at least 15 characters long or substring throws; the original copy gets the same
				// new name behind the ".original_" prefix.
				String	origin_name= newfile.getName().substring(0, 15)+imageName2+".jpg";
				oldorifile.renameTo(new File(preferences.getString("folder_path","")+"/.original_"
						+ origin_name));
			}

			String newimageName=newfile.getName().substring(0, 15)+imageName2+".jpg";


			newfile.renameTo(new File(photo_path + "/" + newimageName));

		}

		// Rebuilds the grid and its adapter from the same list after the renames.
		listByGrid();


	}

	/**
	 * Returns the index of the first item whose path equals the given item's path, skipping null
	 * entries, or -1 when none match. list stays null until an onCreate has run.
	 */
	public static int findId(Photo_item id) {
		for (int i = 0; i < list.size(); i++) {
			Photo_item item = list.get(i);
			if (item == null) {
				continue;
			}
			if (item.getPath().equals(id.getPath())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (dragView != null) {
			// Scrolls the grid to the position stored under "folder_id_select", or to 0 when none
			// is stored.
			dragView.setSelection(preferences.getInt("folder_id_select",0));
		}
	}

	private boolean get_IsExsitPDFfile() {
		boolean ispdfexsist = false;
		// Builds the folder path plus its own last segment plus ".pdf"; for "/x/Doc" this is
		// "/x/Doc/Doc.pdf".
		File pdf_file = new File(preferences.getString("folder_path","") + "/"
				+ preferences.getString("folder_path",""). substring(preferences.getString("folder_path","").lastIndexOf("/") + 1, preferences.getString("folder_path","").length()) + ".pdf");
		// An empty file counts as missing, so the method returns true only for a PDF with content.
		if (pdf_file.exists() && pdf_file.length() > 0) {
			ispdfexsist = true;
		}

		return ispdfexsist;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)// 在这里是监听返回键（手机本身的返回键）；
		{
			// Closes the screen without calling saveMoveImageSort, so reordering only takes effect
			// on disk through the save button.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the column count follows the new orientation; column widths and tip positions keep
		// the values set in listByGrid.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			dragView.setNumColumns(3);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dragView.setNumColumns(5);
		}
	}

	/**
	 * Parallel arrays: each index pairs a page-size drawable in sizes with its label in sizes2.
	 */
	private int[] sizes = { R.drawable.size_letter, R.drawable.size_a4, R.drawable.size_legal, R.drawable.size_a3,
			R.drawable.size_a5, R.drawable.size_business };
	private String[] sizes2 = { "Letter", "A4", "Legal", "A3", "A5",
			"Business Card" };

	/**
	 * Posts the toast to the UI thread, so it can be called from a background thread.
	 */
	public void showToast(final String toast) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public boolean checkName(String nameString) {
		boolean re = true;
		// Returns false if the name contains any of these nine characters; an empty name passes.
		if (nameString.contains("*") || nameString.contains("/") || nameString.contains("\\")
				|| nameString.contains("\"") || nameString.contains("?") || nameString.contains("|")
				|| nameString.contains(":") || nameString.contains("<") || nameString.contains(">")) {
			re = false;
		}
		return re;
	}


	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.625 gives
		// 26.25 + 0.5, which becomes 26.
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	public int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// For example, 84px at density 2.625 gives 32 + 0.5, which becomes 32dp.
		return (int) (pxValue / scale + 0.5f);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Puts every folder before every document; items of the same kind are ordered by name,
	 * ascending when "is_ascending_descending" is true and descending by default.
	 */
	Comparator<Photo_info> comparator2 = new Comparator<Photo_info>() {

		@Override
		public int compare(Photo_info lhs, Photo_info rhs) {

			if (lhs.isFolder() && rhs.isFolder()) {
				// When both names follow the "New Folder(n)" pattern, they are compared by number,
				// so with ascending order "New Folder(2)" comes before "New Folder(10)", although
				// a plain text compare would put "(10)" first.
				if (lhs.getName().matches("New Folder\\(\\d{1,5}\\)")
						&& rhs.getName().matches("New Folder\\(\\d{1,5}\\)")) {
					// number between "New Folder(" and ")"
					int indexl = Integer.parseInt(lhs.getName().substring(11,
							lhs.getName().length() - 1));
					// The pattern allows at most five digits, so these values stay below 100000
					// and the subtraction below cannot overflow.
					int indexr = Integer.parseInt(rhs.getName().substring(11,
							rhs.getName().length() - 1));

					if (preferences.getBoolean("is_ascending_descending",false)) { // 升序
						return  indexl-indexr;
					} else {// 降序
						return  indexr-indexl;
					}
				}else {
					if (preferences.getBoolean("is_ascending_descending",false)) { // 升序
						// Names are lowercased first, so case does not affect the order.
						return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
					} else {// 降序
						return rhs.getName().toLowerCase().compareTo(lhs.getName().toLowerCase());
					}
				}

			} else if ((!lhs.isFolder()) && (!rhs.isFolder())) {
				if (lhs.getName().matches("New Document\\(\\d{1,5}\\)")
						&& rhs.getName().matches("New Document\\(\\d{1,5}\\)")) {
					// Skips the 13 characters of "New Document(" and drops the closing bracket,
					// leaving only the number.
					int indexl = Integer.parseInt(lhs.getName().substring(13,
							lhs.getName().length() - 1));
					int indexr = Integer.parseInt(rhs.getName().substring(13,
							rhs.getName().length() - 1));

					if (preferences.getBoolean("is_ascending_descending",false)) { // 升序
						return  indexl-indexr;
					} else {// 降序
						return  indexr-indexl;
					}
				}else {
					if (preferences.getBoolean("is_ascending_descending",false)) { // 升序
						return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
					} else {// 降序
						return rhs.getName().toLowerCase().compareTo(lhs.getName().toLowerCase());
					}
				}

			} else {
				// Only reached when exactly one side is a folder; returning -1 for that folder
				// places it first.
				if (lhs.isFolder()) {
					return -1;
				} else {
					return 1;
				}
			}


		}
	};
}
