package com.obrevio.tinyscanfree;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.obrevio.drawViews.Select_DragGridAdapter;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.Util;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen showing one document folder's pages, with rename, select, reorder, share, copy and move.
 * Pads and phones bind different controls.
 */
public class Activity_selectListPhotos extends BaseActivity implements View.OnClickListener {
    Context context;
    private String[] country;
    private SQLiteDatabase db;
    private ImageView edit_photo_gallery;
    private ImageView edit_photo_takephoto;
    SharedPreferences.Editor editor;
    private RelativeLayout editphoto_camera_relativelayout;
    private String folder_name;
    private String folder_root_path;
    private ArrayList<Photo_item> idlist;
    private boolean isMoveImageSort;
    Activity_selectListPhotos mActivity;
    MyApplication mapp;
    private SelectPicPopupWindow menuWindow;
    private String photo_path;
    SharedPreferences preferences;
    private TextView select_listphoto_allselect_textview;
    private ImageView select_listphoto_button_camera_imageview;
    private RelativeLayout select_listphoto_button_camera_relativelayout;
    private ImageView select_listphoto_button_gallery_imageview;
    private RelativeLayout select_listphoto_button_gallery_relativelayout;
    private LinearLayout select_listphoto_button_linearlayout;
    private ImageView select_listphoto_button_selected_imageview;
    private RelativeLayout select_listphoto_button_selected_relativelayout;
    private ImageView select_listphoto_button_share_imageview;
    private RelativeLayout select_listphoto_button_share_relativelayout;
    private ImageView select_listphoto_cancel_imageview;
    private ImageView select_listphoto_delete_imageview;
    private EditText select_listphoto_edittext;
    private TextView select_listphoto_length;
    private TextView select_listphoto_name;
    private ImageView select_listphoto_onlong_copy_imageview;
    private RelativeLayout select_listphoto_onlong_copy_relativelayout;
    private ImageView select_listphoto_onlong_delete_imageview;
    private RelativeLayout select_listphoto_onlong_delete_relativelayout;
    private LinearLayout select_listphoto_onlong_linearlayout;
    private ImageView select_listphoto_onlong_moveto_imageview;
    private RelativeLayout select_listphoto_onlong_moveto_relativelayout;
    private ImageView select_listphoto_onlong_share_imageview;
    private RelativeLayout select_listphoto_onlong_share_relativelayout;
    private ImageView select_listphoto_save_imageview;
    private RelativeLayout select_listphoto_select_relativelayout;
    private RelativeLayout select_listphoto_select_relativelayout1;
    private RelativeLayout select_listphoto_select_relativelayout2;
    private TextView select_listphoto_selectcount_textview;
    private Toolbar select_listphoto_toolbar;
    private TextView select_listphoto_xian;
    private ArrayList<Photo_item> list = null;
    private Select_DragGridAdapter adapter = null;
    private int currentShrePage_count = 0;

    /**
     * Binds views and handlers. It needs folder_name, preferences and mapp to be set first,
     * because folder_name fills the title and the rename editor.
     */
    private void initviewandOnclisenter() {
        this.select_listphoto_select_relativelayout1 = (RelativeLayout) findViewById(R.id.select_listphoto_select_relativelayout1);
        this.select_listphoto_name = (TextView) findViewById(R.id.select_listphoto_name);
        this.select_listphoto_length = (TextView) findViewById(R.id.select_listphoto_length);
        this.select_listphoto_name.setText(this.folder_name);
        this.select_listphoto_select_relativelayout2 = (RelativeLayout) findViewById(R.id.select_listphoto_select_relativelayout2);
        this.select_listphoto_edittext = (EditText) findViewById(R.id.select_listphoto_edittext);
        this.select_listphoto_xian = (TextView) findViewById(R.id.select_listphoto_xian);
        this.select_listphoto_delete_imageview = (ImageView) findViewById(R.id.select_listphoto_delete_imageview);
        this.select_listphoto_save_imageview = (ImageView) findViewById(R.id.select_listphoto_save_imageview);
        this.select_listphoto_delete_imageview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Activity_selectListPhotos.this.select_listphoto_edittext.setText("");
                // 8 is GONE and 0 is VISIBLE.
                Activity_selectListPhotos.this.select_listphoto_delete_imageview.setVisibility(8);
                Activity_selectListPhotos.this.select_listphoto_xian.setVisibility(8);
            }
        });
        this.select_listphoto_edittext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear button and its divider are shown only while the trimmed text is not empty.
            // Setting the text to empty from the clear button hides them through this same path.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().equals("")) {
                    Activity_selectListPhotos.this.select_listphoto_delete_imageview.setVisibility(8);
                    Activity_selectListPhotos.this.select_listphoto_xian.setVisibility(8);
                    return;
                }
                Activity_selectListPhotos.this.select_listphoto_delete_imageview.setVisibility(0);
                Activity_selectListPhotos.this.select_listphoto_xian.setVisibility(0);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.select_listphoto_save_imageview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Util.hideKeyboard(Activity_selectListPhotos.this.select_listphoto_edittext);
                File oldFile = new File(Activity_selectListPhotos.this.photo_path);
                String showname;
                String filename2;
                File newFile;
                String filename;
                // The rename runs only when the trimmed text differs from the current folder name;
                // an unchanged name just closes the editor without touching files, preferences or
                // the cache.
                if (Activity_selectListPhotos.this.select_listphoto_edittext.getText().toString().trim().equals(oldFile.getName())) {
                    Activity_selectListPhotos.this.hideEdittext();
                } else if (Activity_selectListPhotos.this.select_listphoto_edittext.getText().toString().trim().equals("")) {
                    Activity_selectListPhotos activity_selectListPhotos = Activity_selectListPhotos.this;
                    activity_selectListPhotos.showToast(activity_selectListPhotos.getResources().getString(R.string.filemamecouldbeempty));
                } else {
                    showname = Activity_selectListPhotos.this.select_listphoto_edittext.getText().toString().trim();
                    filename2 = Activity_selectListPhotos.this.select_listphoto_edittext.getText().toString().trim();
                    // A name for which checkFilename returns true is reported as already existing,
                    // and nothing is changed.
                    if (Activity_selectListPhotos.this.checkFilename(showname)) {
                        Activity_selectListPhotos activity_selectListPhotos2 = Activity_selectListPhotos.this;
                        activity_selectListPhotos2.showToast(activity_selectListPhotos2.getResources().getString(R.string.filealreadyexists));
                    } else {
                        // A name that cannot be used as is gets stored under a sanitized, timestamped
                        // folder name, mapped to the shown name in the database
                        if (!Activity_selectListPhotos.this.checkName(showname)) {
                            // Locale.US keeps the timestamp in ASCII digits whatever the device
                            // locale is.
                            String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Timestamp(System.currentTimeMillis()));
                            // Each of * / \ " ? | < > becomes "-" and a 14-digit local timestamp
                            // is appended, so "a/b" is stored as "a-b-" followed by the time. The
                            // timestamp keeps two names that sanitize alike from ending up on the
                            // same folder.
                            filename = filename2.replaceAll("([*/\\\\\"?|<>])", "-") + "-" + time;
                            // The NameMaps row is the only link from the stored folder name back
                            // to what the user typed, so it must be written before the folder is
                            // renamed to the sanitized name.
                            Activity_selectListPhotos.this.saveNameToDb(filename, showname);
                        } else {
                            filename = showname;
                        }
                        newFile = new File(Activity_selectListPhotos.this.folder_root_path + filename);
                        if (oldFile.exists()) {
                            oldFile.renameTo(newFile);
                        }
                        // Preferences point at the renamed folder. folder_name holds the stored
                        // name, which can be the sanitized one, while the title shows the typed
                        // text.
                        Activity_selectListPhotos.this.editor.putString("folder_path", newFile.getPath());
                        Activity_selectListPhotos.this.editor.putString("folder_name", filename);
                        Activity_selectListPhotos.this.editor.commit();
                        Activity_selectListPhotos.this.photo_path = newFile.getPath();
                        String relativepath = "";
                        // Move the cached thumbnails to keys under the renamed folder
                        Iterator<Photo_item> it = Activity_selectListPhotos.this.list.iterator();
                        while (it.hasNext()) {
                            Photo_item item = it.next();
                            if (item.getPath() != null) {
                                relativepath = item.getPath();
                                BitmapDrawable drawable = Activity_selectListPhotos.this.mapp.getBitmapFromMemCache("main" + relativepath);
                                Activity_selectListPhotos.this.mapp.getmMemoryCache().remove("main" + relativepath);
                                int Index = relativepath.lastIndexOf("/");
                                // The new cache key keeps the last two path segments of the old
                                // one, e.g. "/r/Doc/a/1.jpg" keeps "a/1.jpg" and is stored as
                                // "main" + folder_root_path + filename + "/a/1.jpg". With only one
                                // slash in the path, the whole path is kept.
                                Activity_selectListPhotos.this.mapp.addBitmapToMemoryCache("main" + Activity_selectListPhotos.this.folder_root_path + filename + "/" + relativepath.substring(relativepath.lastIndexOf("/", Index - 1) + 1, relativepath.length()), drawable);
                            }
                        }
                        // Runs only after the cache keys have been moved, so the reloaded list
                        // looks up the new keys.
                        Activity_selectListPhotos.this.relist();
                        Activity_selectListPhotos.this.select_listphoto_name.setText(Activity_selectListPhotos.this.select_listphoto_edittext.getText().toString());
                        Activity_selectListPhotos.this.hideEdittext();
                    }
                }
            }
        });
        this.select_listphoto_select_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_select_relativelayout);
        this.select_listphoto_cancel_imageview = (ImageView) findViewById(R.id.select_listphoto_cancel_imageview);
        this.select_listphoto_selectcount_textview = (TextView) findViewById(R.id.select_listphoto_selectcount_textview);
        this.select_listphoto_allselect_textview = (TextView) findViewById(R.id.select_listphoto_allselect_textview);
        this.select_listphoto_cancel_imageview.setOnClickListener(this);
        this.select_listphoto_allselect_textview.setOnClickListener(this);
        // Phones bind the bottom and long-press bars, pads bind only the camera and gallery
        // buttons. The fields of the other layout stay null.
        if (!this.mapp.isPad()) {
            this.select_listphoto_onlong_linearlayout = (LinearLayout) findViewById(R.id.select_listphoto_onlong_linearlayout);
            this.select_listphoto_onlong_delete_imageview = (ImageView) findViewById(R.id.select_listphoto_onlong_delete_imageview);
            this.select_listphoto_onlong_moveto_imageview = (ImageView) findViewById(R.id.select_listphoto_onlong_moveto_imageview);
            this.select_listphoto_onlong_copy_imageview = (ImageView) findViewById(R.id.select_listphoto_onlong_copy_imageview);
            this.select_listphoto_onlong_share_imageview = (ImageView) findViewById(R.id.select_listphoto_onlong_share_imageview);
            this.select_listphoto_onlong_delete_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_onlong_delete_relativelayout);
            this.select_listphoto_onlong_moveto_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_onlong_moveto_relativelayout);
            this.select_listphoto_onlong_copy_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_onlong_copy_relativelayout);
            this.select_listphoto_onlong_share_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_onlong_share_relativelayout);
            this.select_listphoto_button_linearlayout = (LinearLayout) findViewById(R.id.select_listphoto_button_linearlayout);
            this.select_listphoto_button_selected_imageview = (ImageView) findViewById(R.id.select_listphoto_button_selected_imageview);
            this.select_listphoto_button_camera_imageview = (ImageView) findViewById(R.id.select_listphoto_button_camera_imageview);
            this.select_listphoto_button_gallery_imageview = (ImageView) findViewById(R.id.select_listphoto_button_gallery_imageview);
            this.select_listphoto_button_share_imageview = (ImageView) findViewById(R.id.select_listphoto_button_share_imageview);
            this.select_listphoto_button_selected_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_button_selected_relativelayout);
            this.select_listphoto_button_camera_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_button_camera_relativelayout);
            this.select_listphoto_button_gallery_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_button_gallery_relativelayout);
            this.select_listphoto_button_share_relativelayout = (RelativeLayout) findViewById(R.id.select_listphoto_button_share_relativelayout);
            this.select_listphoto_onlong_delete_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_onlong_moveto_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_onlong_copy_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_onlong_share_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_button_selected_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_button_camera_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_button_gallery_relativelayout.setOnClickListener(this.mActivity);
            this.select_listphoto_button_share_relativelayout.setOnClickListener(this.mActivity);
        } else {
            this.editphoto_camera_relativelayout = (RelativeLayout) findViewById(R.id.editphoto_camera_relativelayout);
            this.edit_photo_takephoto = (ImageView) findViewById(R.id.edit_photo_takephoto);
            this.edit_photo_gallery = (ImageView) findViewById(R.id.edit_photo_gallery);
            this.edit_photo_takephoto.setOnClickListener(this.mActivity);
            this.edit_photo_gallery.setOnClickListener(this.mActivity);
        }
        // The rename editor opens straight away only when "where" is false and
        // "show_rename_edittext" is true. Otherwise the plain title bar is shown.
        if (!this.preferences.getBoolean("where", false) && this.preferences.getBoolean("show_rename_edittext", false)) {
            this.select_listphoto_select_relativelayout2.setVisibility(0);
            this.select_listphoto_select_relativelayout.setVisibility(8);
            this.select_listphoto_select_relativelayout1.setVisibility(8);
            this.select_listphoto_edittext.setVisibility(0);
            this.select_listphoto_edittext.setSelectAllOnFocus(true);
            this.select_listphoto_edittext.setText(this.folder_name);
            this.select_listphoto_edittext.setSelection(this.folder_name.length());
            // The keyboard is toggled 200 ms later on a timer thread, which gives the edit text
            // time to be shown and focused. Flags 1 and 2 are SHOW_IMPLICIT and HIDE_NOT_ALWAYS.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    ((InputMethodManager) Activity_selectListPhotos.this.getSystemService("input_method")).toggleSoftInput(1, 2);
                }
            }, 200);
            return;
        }
        this.select_listphoto_select_relativelayout2.setVisibility(8);
        this.select_listphoto_select_relativelayout.setVisibility(8);
        this.select_listphoto_select_relativelayout1.setVisibility(0);
    }

    /**
     * Closes the rename editor and restores the toolbar items that editing hid. Pads show their
     * own share, select and delete items and hide the phone delete item.
     */
    private void hideEdittext() {
        this.select_listphoto_edittext.setText("");
        this.select_listphoto_delete_imageview.setVisibility(8);
        this.select_listphoto_xian.setVisibility(8);
        this.select_listphoto_edittext.setVisibility(8);
        this.select_listphoto_save_imageview.setVisibility(8);
        this.select_listphoto_select_relativelayout2.setVisibility(8);
        this.select_listphoto_select_relativelayout.setVisibility(8);
        this.select_listphoto_select_relativelayout1.setVisibility(0);
        this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(true);
        this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(true);
        if (this.mapp.isPad()) {
            this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(true);
            this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(true);
            this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(true);
            this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
        } else {
            this.select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(true);
        }
        Util.hideKeyboard(this.select_listphoto_edittext);
    }

    /**
     * Adds one NameMaps row that maps a stored folder name to the name the user typed. Each call
     * inserts a new row, and no existing row is checked first.
     */
    public void saveNameToDb(String Realname, String shownamne) {
        ContentValues cv = new ContentValues();
        cv.put("realname", Realname);
        cv.put("showname", shownamne);
        // "id" is the null-column hack argument of insert, used only when the values would be
        // empty.
        this.db.insert("NameMaps", "id", cv);
    }

    public void onClick(View v) {
        int i = 0;
        switch (v.getId()) {
            case R.id.edit_photo_gallery:
            case R.id.select_listphoto_button_gallery_relativelayout:
                // The scan quota applies only when getAdvOrChargeOrNormal() is not 3 and the
                // stored limit flag is exactly 0. The default of -1 means no limit. Inside the
                // quota, a scan is allowed while there are fewer than 3 files in total, or fewer
                // than 5 pages today, or after a video has been watched.
                if (this.mapp.getAdvOrChargeOrNormal() != 3 && this.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
                    if (this.preferences.getInt("file_count_total", 0) < 3 || this.preferences.getInt("today_page_counts", 0) < 5 || this.preferences.getBoolean("is_guankan_wacthvideo", false)) {
                        takePicture(false);
                        return;
                    } else {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.dailyscanslimit), getResources().getString(R.string.scanmorepictures), 0);
                        return;
                    }
                } else {
                    takePicture(false);
                    return;
                }
            case R.id.edit_photo_takephoto:
            case R.id.select_listphoto_button_camera_relativelayout:
                // Same quota rule as the gallery case, but it opens the camera.
                if (this.mapp.getAdvOrChargeOrNormal() != 3 && this.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
                    if (this.preferences.getInt("file_count_total", 0) < 3 || this.preferences.getInt("today_page_counts", 0) < 5 || this.preferences.getBoolean("is_guankan_wacthvideo", false)) {
                        takePicture(true);
                        return;
                    } else {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.dailyscanslimit), getResources().getString(R.string.scanmorepictures), 0);
                        return;
                    }
                } else {
                    takePicture(true);
                    return;
                }
            case R.id.select_listphoto_allselect_textview:
                // The select-all state is read from the button's own localized label, so the label
                // text must stay equal to the selectall and deselectall strings.
                if (this.select_listphoto_allselect_textview.getText().toString().equals(this.context.getResources().getString(R.string.selectall))) {
                    this.select_listphoto_allselect_textview.setText(this.context.getResources().getString(R.string.deselectall));
                    // idlist is cleared before refilling so that selecting all never adds an item
                    // twice. Native ad rows are never selected.
                    this.idlist.clear();
                    int i2 = 0;
                    while (i2 < this.list.size()) {
                        if (!this.list.get(i2).getIsNativeAds()) {
                            this.list.get(i2).setSelected(true);
                            ArrayList<Photo_item> arrayList = this.idlist;
                            arrayList.add(this.list.get(i2));
                        }
                        i2++;
                    }
                    this.adapter.isse = true;
                    this.adapter.notifyDataSetChanged();
                    selected();
                } else if (this.select_listphoto_allselect_textview.getText().toString().equals(this.context.getResources().getString(R.string.deselectall))) {
                    this.select_listphoto_allselect_textview.setText(this.context.getResources().getString(R.string.selectall));
                    // Deselection goes item by item through removeid, which leaves idlist without
                    // the document's non-ad items.
                    while (i < this.list.size()) {
                        if (!this.list.get(i).getIsNativeAds()) {
                            this.list.get(i).setSelected(false);
                            removeid(this.list.get(i));
                        }
                        i++;
                    }
                    selected();
                    this.adapter.notifyDataSetChanged();
                }
                changeView();
                return;
            case R.id.select_listphoto_button_selected_relativelayout:
                selectedMnoth();
                return;
            case R.id.select_listphoto_button_share_relativelayout:
                // A pending page reorder is saved, and its flag cleared, before any share or quota
                // check.
                if (this.isMoveImageSort) {
                    this.isMoveImageSort = false;
                    saveMoveImageSort();
                }
                if (this.mapp.getAdvOrChargeOrNormal() != 3 && this.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
                    if (this.preferences.getInt("file_count_total", 0) < 3 || this.preferences.getBoolean("is_guankan_wacthvideo_share", false)) {
                        shareMethod(v);
                        return;
                    }
                    // The whole document counts against the share quota here. Sharing is blocked
                    // when it has more than 5 pages, or when today's shared pages plus these go
                    // past 5: with 3 already shared, a 3-page document gives 6 and is refused.
                    this.currentShrePage_count = this.list.size();
                    int i3 = this.currentShrePage_count;
                    if (i3 > 5) {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                        return;
                    } else if (this.preferences.getInt("today_page_counts_share", 0) + i3 > 5) {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                        return;
                    } else {
                        shareMethod(v);
                        return;
                    }
                } else {
                    shareMethod(v);
                    return;
                }
            case R.id.select_listphoto_cancel_imageview:
                unselected();
                return;
            case R.id.select_listphoto_onlong_copy_relativelayout:
                // The shared selection and page index 1 are handed to MoveCopyActivity. The move
                // case below uses 0. The result comes back under request code 999.
                this.mapp.setIdlist(this.idlist);
                this.mapp.setPage_index(1);
                Intent openCameraIntent2 = new Intent(this.context, MoveCopyActivity.class);
                // The current folder path and name are committed again before MoveCopyActivity
                // starts.
                this.editor.putString("folder_path", this.preferences.getString("folder_path", ""));
                this.editor.putString("folder_name", this.preferences.getString("folder_name", ""));
                this.editor.commit();
                startActivityForResult(openCameraIntent2, 999);
                return;
            case R.id.select_listphoto_onlong_delete_relativelayout:
                deleteDocment();
                return;
            case R.id.select_listphoto_onlong_moveto_relativelayout:
                this.mapp.setIdlist(this.idlist);
                this.mapp.setPage_index(0);
                Intent openCameraIntent = new Intent(this.context, MoveCopyActivity.class);
                this.editor.putString("folder_path", this.preferences.getString("folder_path", ""));
                this.editor.putString("folder_name", this.preferences.getString("folder_name", ""));
                this.editor.commit();
                startActivityForResult(openCameraIntent, 999);
                return;
            case R.id.select_listphoto_onlong_share_relativelayout:
                if (this.isMoveImageSort) {
                    this.isMoveImageSort = false;
                    saveMoveImageSort();
                }
                if (this.mapp.getAdvOrChargeOrNormal() != 3 && this.preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10", -1) == 0) {
                    if (this.preferences.getInt("file_count_total", 0) < 3 || this.preferences.getBoolean("is_guankan_wacthvideo_share", false)) {
                        shareMethod(v);
                        return;
                    }
                    // Only the selected pages count here, with the same limit of 5 pages per day
                    // as the full-document share.
                    this.currentShrePage_count = this.idlist.size();
                    int i4 = this.currentShrePage_count;
                    if (i4 > 5) {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                        return;
                    } else if (this.preferences.getInt("today_page_counts_share", 0) + i4 > 5) {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                        return;
                    } else {
                        shareMethod(v);
                        return;
                    }
                } else {
                    shareMethod(v);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Sets the country flag for US and CA locales before showing the share menu. It is only ever
     * set to true here, never reset.
     */
    private void shareMethod(View v) {
        Locale locale = Locale.getDefault();
        this.country = new String[]{"US", "CA"};
        for (int i = 0; i < this.country.length; i++) {
            if (locale.getCountry().equals(this.country[i])) {
                this.mapp.setIsContainCountry(true);
            }
        }
        // Pads use a dialog instead of the bottom popup.
        if (this.mapp.isPad()) {
            sharepadAlterdialog();
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.menuWindow = new SelectPicPopupWindow(this.mActivity, dm.widthPixels);
        // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup sits at the bottom of the screen
        // across its full width.
        this.menuWindow.showAtLocation(v, 81, 0, 0);
    }
}
