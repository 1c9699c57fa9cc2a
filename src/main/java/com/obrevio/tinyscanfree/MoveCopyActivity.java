package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.adpter.CopySinglePageAdapter;
import com.obrevio.entity.Photo_info;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.FileOperator;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The phone's move/copy screen. The selected pages (mapp.getIdlist()) go into the document picked
 * from the list, or into a new one from the first row; page index 0 moves them, 1 copies them.
 * As in the pad's dialog of Activity_selectListPhotos they are renumbered after the target's
 * pages, the target's PDFs are deleted, and the screen closes with result 999.
 */
public class MoveCopyActivity extends BaseActivity {
	private String root_doc = Environment.getExternalStorageDirectory() + "/MyTinyScan/Documents/";
	private String photo_path;
	private ProgressDialog progressDialog;
	private final ArrayList<Photo_info> targets = new ArrayList<Photo_info>();

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			setResult(999);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!mapp.isPad()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.movecopy);
		setSupportActionBar((Toolbar) findViewById(R.id.movecopy_toolbar));
		getSupportActionBar().setTitle(mapp.getPage_index() == 0 ? R.string.moveto : R.string.copyto);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		photo_path = preferences.getString("folder_path", "");

		Photo_info newdoc = new Photo_info();
		newdoc.setShowname(getString(R.string.newdoc));
		targets.add(newdoc);
		targets.addAll(mapp.getFolders_scan());
		// A move never targets the document the pages come from.
		for (int i = targets.size() - 1; i > 0 && mapp.getPage_index() == 0; i--) {
			if ((targets.get(i).getRotepath() + targets.get(i).getShowname()).equals(photo_path)) {
				targets.remove(i);
			}
		}
		ListView listView = (ListView) findViewById(R.id.moveto_or_copyto_listview);
		listView.setAdapter(new CopySinglePageAdapter(this, targets));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				if (index == 0) {
					newDocDialog();
				} else {
					movePages(targets.get(index).getRotepath() + targets.get(index).getShowname());
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Asks for the new document's name, offering the first free one of "New document",
	 * "New document(1)", ...; checked as the tablet's newDocDialog does: the typed name must not be
	 * a document already, and a trimmed name that checkName refuses is stored with * / \ " ? | : < >
	 * as '-' plus a time stamp.
	 */
	private void newDocDialog() {
		File file_newdoc = new File(root_doc + getString(R.string.newdoc));
		for (int count = 1; file_newdoc.exists(); count++) {
			file_newdoc = new File(root_doc + getString(R.string.newdoc) + "(" + count + ")");
		}
		final View view = getLayoutInflater().inflate(R.layout.rename_dialog, null);
		final EditText editText = (EditText) view.findViewById(R.id.rename_edittext);
		editText.setText(file_newdoc.getName());
		editText.setSelectAllOnFocus(true);
		new AlertDialog.Builder(this).setTitle(R.string.newdoc).setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = editText.getText().toString();
						String[] docs = new File(root_doc).list();
						String docName = name.trim();
						if (!Activity_selectListPhotos.checkName(docName)) {
							docName = docName.replaceAll("([*/\\\\\"?|:<>])", "-") + "-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
						}
						if (docName.equals("")) {
							Toast.makeText(MoveCopyActivity.this, R.string.filemamecouldbeempty, Toast.LENGTH_SHORT).show();
						} else if (docs != null && Arrays.asList(docs).contains(name)) {
							Toast.makeText(MoveCopyActivity.this, R.string.filealreadyexists, Toast.LENGTH_SHORT).show();
						} else {
							File file = new File(root_doc + docName);
							file.mkdirs();
							movePages(file.getPath());
						}
					}
				}).setNegativeButton(R.string.cancel, null).create().show();
	}

	private void movePages(final String copypath) {
		final boolean move = mapp.getPage_index() == 0;
		final ArrayList<Photo_item> pages = new ArrayList<Photo_item>(mapp.getIdlist());
		progressDialog = ProgressDialog.show(this, null, getString(R.string.processing));
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = new File(copypath);
				ArrayList<String> namelist = new ArrayList<String>();
				String[] names = target.list();
				for (int i = 0; names != null && i < names.length; i++) {
					if (names[i].matches("[0-9]{18}.jpg")) {
						namelist.add(names[i]);
					} else if (names[i].toLowerCase().endsWith(".pdf")) {
						new File(target, names[i]).delete();
					}
				}
				Collections.sort(namelist, Activity_selectListPhotos.comparator3);
				// New pages take the prefix of the target's first page and count on from its last
				// one; in an empty target they keep their own prefix and count from 001. Char 14
				// (the page size) always comes from the page itself.
				int last = namelist.isEmpty() ? 0 : Integer.parseInt(namelist.get(namelist.size() - 1).substring(15, 18));
				for (int i = 0; i < pages.size(); i++) {
					File part = new File(pages.get(i).getPath());
					String name1 = part.getName();
					String prefix = namelist.isEmpty() ? name1.substring(0, 14) : namelist.get(0).substring(0, 14);
					String name2 = prefix + name1.substring(14, 15) + String.format(Locale.US, "%03d", last + i + 1) + ".jpg";
					File original = new File(photo_path + "/.original_" + name1);
					if (original.exists()) {
						FileOperator.copyFile(original.getPath(), copypath + "/.original_" + name2);
					}
					if (FileOperator.copyFile(part.getPath(), copypath + "/" + name2) && move) {
						part.delete();
						original.delete();
					}
				}
				if (move) {
					new File(photo_path + "/" + preferences.getString("folder_name", "") + ".pdf").delete();
				}
				handler.sendEmptyMessage(99);
			}
		}).start();
	}
}
