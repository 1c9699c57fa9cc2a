package com.obrevio.tinyscanfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorritro.scanpdf.exitapp.ExitAppDialog;
import com.dorritro.scanpdf.removea.RemoveAdsDialog;
import com.obrevio.AutoUpload.Backup_Detail_Actiivty;
import com.obrevio.adpter.ListAdapter;
import com.obrevio.db.MyDbHelper;
import com.obrevio.entity.Photo_info;
import com.obrevio.tools.Util;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The home: the folders and documents kept under MyTinyScan/, newest first. A document is a folder
 * of page JPEGs under Documents/; a folder under Folders/ holds documents.
 */
public class Activity_Main extends BaseActivity {
	private static Activity_Main activity_main;
	private static final String[] MONTH = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	SharedPreferences.Editor editor;
	private ListView main_list;
	private ListAdapter adapter;
	private ArrayList<Photo_info> mlist = new ArrayList<>();

	static String root() {
		return Environment.getExternalStorageDirectory() + "/MyTinyScan/";
	}

	public static Activity_Main getActivity_main() {
		return activity_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_main = this;
		editor = preferences.edit();
		setContentView(R.layout.activity_home);
		Toolbar toolbar = (Toolbar) findViewById(R.id.home_toolbar);
		setSupportActionBar(toolbar);

		main_list = (ListView) findViewById(R.id.main_list);
		adapter = new ListAdapter(this, mlist, false, preferences);
		main_list.setAdapter(adapter);
		main_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openItem(Activity_Main.this, editor, mlist.get(position));
			}
		});
		showMoreOnScroll(main_list, adapter);
		findViewById(R.id.main_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newDocument(Activity_Main.this, editor, root() + "Documents/", true);
			}
		});
		findViewById(R.id.main_gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newDocument(Activity_Main.this, editor, root() + "Documents/", false);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mlist.clear();
		mlist.addAll(listDocuments(this, new File(root() + "Folders/"), true));
		int folderCount = mlist.size();
		mlist.addAll(listDocuments(this, new File(root() + "Documents/"), false));
		adapter.setFolderCountandFilestartPosition(mlist, folderCount, folderCount);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_main_backup) {
			startActivity(new Intent(this, Backup_Detail_Actiivty.class));
		} else if (id == R.id.action_main_passcode) {
			startActivity(new Intent(this, Activity_ChangePass.class));
		} else if (id == R.id.action_main_faq) {
			startActivity(new Intent(this, Activity_FaqTitle.class));
		} else if (id == R.id.action_main_privacy) {
			startActivity(new Intent(this, WebViewActivity.class));
		} else if (id == R.id.action_main_removeads) {
			new RemoveAdsDialog(this).show();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		new ExitAppDialog(this).show();
	}

	@Override
	protected void onDestroy() {
		if (activity_main == this) {
			activity_main = null;
		}
		super.onDestroy();
	}

	/**
	 * Rows of the list: with folders true, each folder under root with the number of documents
	 * it holds; otherwise each document under root with its page count and first page. Newest
	 * first; folders and documents without pages are left out.
	 */
	static ArrayList<Photo_info> listDocuments(BaseActivity activity, File root, boolean folders) {
		ArrayList<Photo_info> rows = new ArrayList<>();
		File[] files = root.listFiles();
		if (files == null) {
			return rows;
		}
		SQLiteDatabase db = MyDbHelper.getHelper(activity).getWritableDatabase();
		for (File file : files) {
			if (!file.isDirectory()) {
				continue;
			}
			ArrayList<String> children = new ArrayList<>();
			if (folders) {
				for (Photo_info document : listDocuments(activity, file, false)) {
					children.add(document.getImage_name().get(0));
				}
			} else {
				String[] pages = file.list();
				ArrayList<String> names = new ArrayList<>();
				for (String page : pages) {
					if (page.matches("[0-9]{18}.jpg")) {
						names.add(page);
					}
				}
				// Pages are numbered in their last three digits.
				Collections.sort(names, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return a.substring(15, 18).compareTo(b.substring(15, 18));
					}
				});
				for (String name : names) {
					children.add(file.getPath() + "/" + name);
				}
			}
			if (children.isEmpty() && !folders) {
				continue;
			}
			ArrayList<String> first = new ArrayList<>();
			if (!children.isEmpty()) {
				first.add(children.get(0));
			}
			Photo_info info = new Photo_info(file.getName(), getShowName(db, file.getName()), dateLabel(file.lastModified()),
					file.lastModified(), children.size(), first, false, folders);
			info.setRotepath(root.getPath() + "/");
			rows.add(info);
		}
		Collections.sort(rows, new Comparator<Photo_info>() {
			@Override
			public int compare(Photo_info a, Photo_info b) {
				return Long.compare(b.getRealtime(), a.getRealtime());
			}
		});
		return rows;
	}

	/**
	 * The name the user gave a document whose folder name had to change, from NameMaps.
	 */
	private static String getShowName(SQLiteDatabase db, String realname) {
		String name = realname;
		Cursor cursor = db.query("NameMaps", new String[]{"showname"}, "realname = ?", new String[]{realname}, null, null, "id DESC");
		if (cursor.moveToFirst()) {
			name = cursor.getString(0);
		}
		cursor.close();
		return name;
	}

	/**
	 * "Mar 05", with the year when it is not this year.
	 */
	private static String dateLabel(long time) {
		Date date = new Date(time);
		String label = MONTH[Integer.parseInt(new SimpleDateFormat("MM", Locale.US).format(date)) - 1] + " "
				+ new SimpleDateFormat("dd", Locale.US).format(date);
		String year = new SimpleDateFormat("yyyy", Locale.US).format(date);
		if (!year.equals(new SimpleDateFormat("yyyy", Locale.US).format(new Date()))) {
			label = label + ", " + year;
		}
		return label;
	}

	/**
	 * The list shows its first rows and twenty more each time it is scrolled to the end.
	 */
	static void showMoreOnScroll(ListView list, final ListAdapter adapter) {
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
					adapter.count += 20;
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * A document opens on its page screen, which reads it from the preferences, with its plain
	 * title bar; a folder opens on its own list.
	 */
	static void openItem(BaseActivity activity, SharedPreferences.Editor editor, Photo_info info) {
		if (info.isFolder()) {
			Intent intent = new Intent(activity, Activity_FolderFile.class);
			intent.putExtra("folder_path", info.getRotepath() + info.getName());
			activity.startActivity(intent);
			return;
		}
		editor.putString("folder_path", info.getRotepath() + info.getName());
		editor.putString("folder_name", info.getShowname());
		editor.putString("folder_root_path", info.getRotepath());
		editor.putInt("folder_id_select", 0);
		editor.putBoolean("where", true);
		editor.commit();
		activity.startActivity(new Intent(activity, Activity_selectListPhotos.class));
	}

	/**
	 * The page screen's daily scan limit for a free user: past 3 documents, 5 pages a day unless a
	 * video was watched.
	 */
	static boolean overScanLimit(BaseActivity activity) {
		SharedPreferences preferences = activity.preferences;
		return activity.mapp.getAdvOrChargeOrNormal() != 3 && preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0
				&& !(preferences.getInt("file_count_total", 0) < 3 || preferences.getInt("today_page_counts", 0) < 5 || preferences.getBoolean("is_guankan_wacthvideo", false));
	}

	/**
	 * Counts pages scanned today, which the daily scan limit weighs.
	 */
	static void countScannedPages(SharedPreferences preferences, int pages) {
		preferences.edit().putInt("today_page_counts", preferences.getInt("today_page_counts", 0) + pages).commit();
	}

	/**
	 * Makes a new document folder under root and takes its first pages from the camera or the
	 * gallery, as the page screen takes more, within the same daily scan limit. Its page screen
	 * then opens with the name bar.
	 */
	static void newDocument(BaseActivity activity, SharedPreferences.Editor editor, String root, boolean fromCamera) {
		MyApplication mapp = activity.mapp;
		if (overScanLimit(activity)) {
			if (activity instanceof Activity_FolderFile) {
				((Activity_FolderFile) activity).showScanLimitDialog();
			} else {
				Toast.makeText(activity, R.string.dailyscanslimit, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		String name = "Doc " + new SimpleDateFormat(Util.DOC_DATE_FORMAT + " HH.mm.ss", Locale.US).format(new Date());
		File folder = new File(root, name);
		folder.mkdirs();
		editor.putString("folder_path", folder.getPath());
		editor.putString("folder_name", name);
		editor.putString("folder_root_path", root);
		editor.putBoolean("where", false);
		editor.putBoolean("show_rename_edittext", true);
		editor.putInt("file_count_total", activity.preferences.getInt("file_count_total", 0) + 1);
		editor.commit();
		mapp.setIs_editActivity_or_selectAcitiivty(false);
		mapp.setSavePath(folder.getPath());
		Intent intent;
		if (fromCamera) {
			intent = new Intent(activity, mapp.isPad() ? Activity_PadCamera.class : Activity_CameraPreview.class);
		} else {
			mapp.setPhotofrom(false);
			mapp.clearCheckeditems();
			intent = new Intent(activity, LocalAlbum.class);
		}
		activity.startActivity(intent);
	}
}
