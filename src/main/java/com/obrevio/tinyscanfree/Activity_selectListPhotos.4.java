package com.obrevio.tinyscanfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;

import com.obrevio.adpter.CopySinglePageAdapter;
import com.obrevio.entity.Photo_info;
import com.obrevio.entity.Photo_item;
import com.scannerpdf.documentscanner.scanneradvanced.R;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_selectListPhotos extends BaseActivity implements View.OnClickListener {
    // Orders page file names by the three digits just before ".jpg"
    static Comparator<String> comparator3 = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            // Callers only sort names that passed the 18-digit ".jpg" pattern, so these names are
            // 22 chars long and the substring is in range. Because the counters are zero-padded,
            // comparing them as text matches numeric order.
            return lhs.substring(lhs.length() - 7, lhs.length() - 4).compareTo(rhs.substring(rhs.length() - 7, rhs.length() - 4));
        }
    };
    private RelativeLayout select_listphoto_select_relativelayout2;
    private RelativeLayout editphoto_camera_relativelayout;
    private Toolbar select_listphoto_toolbar;
    private String folder_name;
    private String photo_path;
    private ListView moveto_or_copyto_listview;
    private boolean isSelect;
    private boolean isMoveImageSort;
    private ArrayList<String> namelist;
    private ArrayList<Photo_item> idlist;
    private ArrayList<Photo_item> list = null;
    private AlertDialog mDialog;
    private ArrayList<File> filepaths;
    private ProgressDialog progressDialog;
    Activity_selectListPhotos mActivity;
    Context context;
    private int currentShrePage_count =0;
    MyApplication mapp;
    private String title="";
    /**
     * The trailing '/' lets document names be appended directly.
     */
    public String root_doc = Environment.getExternalStorageDirectory() + "/MyTinyScan/Documents/";
    SharedPreferences preferences ;
    /**
     * The handler runs on the thread that created it, which lets the worker threads close the
     * progress dialog. Only code 99 is acted on here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 99) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dorritro.scanpdf.R.style.Base_Animation_AppCompat_DropDownUp, menu);

        if(mapp.isPad()) {
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(true);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(true);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(true);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setVisible(false);
        }else{
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_moveto_pad).setVisible(false);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_copyto_pad).setVisible(false);
        }

        // When "where" is false and the rename field is showing, rename, delete and reorder are
        // hidden, along with the pad actions. Otherwise rename and reorder are shown, and the
        // single delete item appears only on phones.
        if(!preferences.getBoolean("where",false)) {
            if (preferences.getBoolean("show_rename_edittext", false)) {
                if(mapp.isPad()) {
                    select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_share_pad).setVisible(false);
                    select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_selected_pad).setVisible(false);
                    select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete_pad).setVisible(false);
                }
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(false);
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(false);
            } else {
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(true);
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(true);
                if(!mapp.isPad()) {
                    select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(true);
                }else{
                    select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
                }
            }
        }else{
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_rename).setVisible(true);
            select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_reoder).setVisible(true);
            if(!mapp.isPad()) {
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(true);
            }else {
                select_listphoto_toolbar.getMenu().findItem(R.id.action_selectphoto_list_delete).setVisible(false);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_selectphoto_list_share_pad) {
            // Sharing is unlimited if getAdvOrChargeOrNormal() is 3 or the preference is not 0. It
            // is also allowed when fewer than 3 files exist in total or the video reward was
            // taken.
            if(mapp.getAdvOrChargeOrNormal()==3||preferences.getInt("NO_limit_Document_4.2.5_20_80_90_10",-1)!=0){
                shareMethod(editphoto_camera_relativelayout);
            }else if (preferences.getInt("file_count_total", 0) < 3 || preferences.getBoolean("is_guankan_wacthvideo_share", false)) {
                shareMethod(editphoto_camera_relativelayout);
            } else {
                // Otherwise a share is limited to 5 pages at once and 5 pages per day counted
                // together. Going over shows the limit dialog instead.
                currentShrePage_count = idlist.size();
                if (currentShrePage_count>5) {
                    showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                }else {
                    if (preferences.getInt("today_page_counts_share", 0) + currentShrePage_count > 5) {
                        showWacthVieo_IapBuyDialog(getResources().getString(R.string.youreachedsharinglimit), getResources().getString(R.string.sharemorepages), 1);
                    } else {
                        shareMethod(editphoto_camera_relativelayout);
                    }
                }
            }

        }else if(item.getItemId() == R.id.action_selectphoto_list_delete_pad){
            // With a selection, only the selected pages are deleted; otherwise all pages are.
            if(isSelect){
                deleteDocment();
            }else{
                deleteDocment_all();
            }
        }else if (item.getItemId() == R.id.action_selectphoto_list_moveto_pad){
            // Page index 0 means move and 1 means copy. movetoMeoth, the target click handler and
            // createNewDoc all branch on it.
            mapp.setIdlist(idlist);
            mapp.setPage_index(0);
            movetoMeoth();
        }else if (item.getItemId() == R.id.action_selectphoto_list_copyto_pad){
            mapp.setIdlist(idlist);
            mapp.setPage_index(1);
            movetoMeoth();
        }else if (item.getItemId() == android.R.id.home) {
            if (select_listphoto_select_relativelayout2.getVisibility() == View.VISIBLE) {
                hideEdittext();
            } else {
                if (isSelect) {
                    unselected();
                } else {
                    // Back with no pending update and an existing PDF saves any changed page order
                    // and closes. In any other case the PDF is built and the update flag is
                    // cleared.
                    if(!mapp.isUpdate()&&get_IsExsitPDFfile()){
                        if(isMoveImageSort){
                            if(isMoveImageSort){
                                isMoveImageSort = false;
                                saveMoveImageSort();
                            }
                            finish();
                        }else {
                            finish();
                        }
                    }else {
                        createPDF2();
                        mapp.setUpdate(false);
                    }
                }
            }
        } else if (item.getItemId() == R.id.action_selectphoto_list_rename) {
            renamemethod();
        } else if (item.getItemId() == R.id.action_selectphoto_list_selected_pad) {
            selectedMnoth();
        } else if (item.getItemId() == R.id.action_selectphoto_list_delete) {
            deleteDocment_all();
        }  else if (item.getItemId() == R.id.action_selectphoto_list_reoder) {
            // Native ad entries are kept out of the list handed to the reorder screen.
            ArrayList<Photo_item> reoderlist = new ArrayList<>();
            reoderlist.clear();
            for (int i=0;i<list.size();i++){
                if(!list.get(i).getIsNativeAds()){
                    reoderlist.add(list.get(i));
                }
            }
            mapp.setReoderlist(reoderlist);
            startActivity(new Intent(mActivity,Activity_reoderListPhotos.class));
        }
        return super.onOptionsItemSelected(item);
    }

    private void movetoMeoth() {
        if(mapp.getPage_index()==0) {
            title= getResources().getString(R.string.moveto);
        }else if (mapp.getPage_index()==1){
            title= getResources().getString(R.string.copyto);
        }
        // Entry 0 is always the "new document" placeholder. The click handler treats index 0 as
        // creating a folder, not as an existing target.
        final ArrayList<Photo_info> sslist2 = new ArrayList<Photo_info>();
        sslist2.clear();
        Photo_info photo_info = new Photo_info();
        photo_info.setShowname(mActivity.getResources().getString(R.string.newdoc));
        sslist2.add(photo_info);
        sslist2.addAll(mapp.getFolders_scan());
        if(mapp.getPage_index()==0){
            // For a move, the current folder is removed from the targets. The loop walks backward
            // so removals don't shift entries not yet checked, and it stops before 0 so the
            // placeholder stays.
            for (int i = sslist2.size()-1; i > 0; i--) {
                if ((sslist2.get(i).getRotepath()+sslist2.get(i).getShowname()).equals(photo_path)) {
                    sslist2.remove(sslist2.get(i));
                }
            }
        }

        CopySinglePageAdapter adapter = new CopySinglePageAdapter(mActivity, sslist2);
        final View view = getLayoutInflater().inflate(R.layout.moveto_orcopyto_listivew, null);
        // Any earlier target dialog is closed before a new one replaces mDialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        moveto_or_copyto_listview = (ListView) view.findViewById(R.id.moveto_or_copyto_listview);
        moveto_or_copyto_listview.setAdapter(adapter);
        moveto_or_copyto_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int index,
                                    long arg3) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                if(mapp.getPage_index()==0) {
                    if (index == 0) {
                        //create new doc and moveto folder
                        newDocDialog();
                    } else {
                        String path = sslist2.get(index).getRotepath() + sslist2.get(index).getShowname();
                        MoveFileMethod(path);
                    }
                }else if (mapp.getPage_index()==1){
                    if (index == 0) {
                        //create new doc and copyto folder
                        newDocDialog();
                    } else {
                        String path = sslist2.get(index).getRotepath() + sslist2.get(index).getShowname();
                        copyFileMethod(path);
                    }
                }

            }
        });
        mDialog = null;
        mDialog = new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setNegativeButton(getResources().getString(R.string.cancel), null).create();
        mDialog.show();

    }

    private void copyFileMethod(final String copypath) {
        filepaths = new ArrayList<File>();
        filepaths.clear();

        // No progress dialog is shown for a finishing activity. The handler checks for null before
        // dismissing it.
        if(!mActivity.isFinishing()) {
            progressDialog = ProgressDialog.show(mActivity, null, getResources().getString(R.string.processing));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker reads the page list that was stored in mapp before the target dialog
                // opened.
                for (Photo_item path : mapp.getIdlist()) {
                    filepaths.add(new File(path.getPath()));
                }
                File file_makefolder = new File(copypath);

                // The target must be an existing directory; otherwise list() returns null and the
                // loop below fails.
                String[] namelist_size = file_makefolder.list();
                namelist = new ArrayList<String>();
                for (int i = 0; i < namelist_size.length; i++) {
                    // Only names of 18 digits plus ".jpg" count as pages. That fixed length is
                    // what lets the fixed substrings below and in comparator3 work without range
                    // checks.
                    if (namelist_size[i].matches("[0-9]{18}.jpg")) {
                        namelist.add(namelist_size[i]);
                    }
                }
                // Every PDF in the target is deleted before pages are added. Any PDF left there
                // would no longer match the folder's page set.
                File[] files = file_makefolder.listFiles(new MyFilter2());
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }

                for (int i = 0; i < filepaths.size(); i++) {
                    File part = new File(filepaths.get(i).getPath());
                    // A hidden ".original_" sibling in the current folder is copied too when it
                    // exists. It gets the new page name, so the pair stays linked in the target.
                    File original_part = new File(photo_path + "/.original_" + filepaths.get(i).getName());
                    // This is the part after the last '/'. Its char 14 is carried into the new
                    // name.
                    String filename1 = filepaths.get(i).getPath().substring(filepaths.get(i).getPath().lastIndexOf("/") + 1, filepaths.get(i).getPath().length());
                    if (namelist.size() > 0) {
                        // namelist is never updated inside this loop, so every pass gets the same
                        // base counter. The offset i keeps the new names distinct.
                        Collections.sort(namelist, comparator3);
                        // New pages continue the target's numbering. GHI is the three-digit
                        // counter (chars 15 to 17) of the highest page after sorting. For example,
                        // if the last page ends in "007", copying two pages gives counters 008 and
                        // 009.
                        String GHI = namelist.get(namelist.size() - 1).substring(15, 18);
                        int i_num = i + 1 + Integer.parseInt(GHI);
                        // The first 14 chars come from the target's first sorted page, so the new
                        // pages share the target's prefix. Only char 14 is taken from the source
                        // file's own name.
                        String ABCDEF = namelist.get(0).substring(0, 14);
                        String filename2 = null;
                        // The counter is padded to three digits: 7 gives "007", 42 gives "042",
                        // 123 stays "123". Above 999 it becomes four digits, and the 18-digit
                        // pattern no longer matches the name.
                        if (i_num < 10) {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + "00" + i_num + ".jpg";
                        } else if (i_num < 100) {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + "0" + i_num + ".jpg";
                        } else {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + i_num + ".jpg";
                        }
                        File newfile = new File(copypath + "/" + filename2);
                        Log.i("TAG","newfile============="+newfile.getPath());
                        try {
                            if (original_part.exists()) {
                                File tmp = new File(copypath + "/.original_" + filename2);
                                copy(original_part, tmp);
                            }
                            copy(part, newfile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With no pages in the target, the source's own 14-char prefix is kept and
                        // numbering starts at 001.
                        String ABCDEF = filename1.substring(0, 14);
                        int i_num = i + 1;
                        String filename2 = null;
                        if (i_num < 10) {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + "00" + i_num + ".jpg";
                        } else if (i_num < 100) {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + "0" + i_num + ".jpg";
                        } else {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + i_num + ".jpg";
                        }

                        File newfile = new File(copypath + "/" + filename2);
                        try {
                            if (original_part.exists()) {
                                File tmp = new File(copypath + "/.original_" + filename2);
                                copy(original_part, tmp);
                            }
                            copy(part, newfile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Message 99 is sent even when some copies failed. It closes the progress dialog
                // on the handler's thread.
                Message message = new Message();
                message.what = 99;
                handler.sendMessage(message);
            }
        }).start();
    }

    public void newDocDialog() {
        // Finds an unused default name: the base name first, then the base followed by "(1)",
        // "(2)" and so on until no such entry exists.
        File file_newdoc = new File(root_doc + getString(R.string.newdoc));
        int count = 1;
        while (file_newdoc.exists()) {
            file_newdoc = new File(root_doc + getString(R.string.newdoc) + "(" + count + ")");
            count++;
        }
        final View view = mActivity.getLayoutInflater().inflate(R.layout.rename_dialog, null);
        EditText doc_name_edittext = (EditText) view.findViewById(R.id.rename_edittext);
        doc_name_edittext.setSelectAllOnFocus(true);
        doc_name_edittext.setText(file_newdoc.getName());
        new AlertDialog.Builder(mActivity).setTitle(getString(R.string.newdoc)).setView(view).setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText doc_name_edittext = (EditText) view.findViewById(R.id.rename_edittext);
                if (doc_name_edittext.getText().toString().trim().equals("")){
                    Toast.makeText(mActivity, getResources().getString(R.string.filemamecouldbeempty), Toast.LENGTH_SHORT).show();
                }else {
                    dialog.dismiss();
                    // The existence check uses the untrimmed text. A taken name posts code 31
                    // after 100 ms instead of creating the document.
                    if (checkdocmentname(doc_name_edittext.getText().toString())) {
                        Message message = new Message();
                        message.what = 31;
                        handler.sendMessageDelayed(message, 100);

                    } else {
                        // Both arguments are the trimmed name. oldName is only used if checkName
                        // rejects docName.
                        createNewDoc(doc_name_edittext.getText().toString().trim(), doc_name_edittext.getText().toString().trim());
                    }
                }
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
        if(!mapp.isPad()) {
            // Phones only: after 100 ms a timer thread toggles the soft keyboard so the name field
            // can be typed into.
            new Timer().schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 100);
        }
    }

    public void createNewDoc(String docName, String oldName) {
        // If checkName rejects the name, the characters * / \ " ? | : < > become '-' and a
        // 14-digit time stamp is appended. For example, "a:b" becomes "a-b-" followed by
        // yyyyMMddHHmmss.
        if(!checkName(docName)){
            Timestamp st = new Timestamp(System.currentTimeMillis());
            SimpleDateFormat target = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            String toTimeString = target.format(st);
            oldName = oldName.replaceAll("([*/\\\\\"?|:<>])","-");
            docName = oldName + "-" + toTimeString;
        }
        // The folder is created first, so it exists when the move or copy lists its contents.
        File file = new File(root_doc + docName);
        file.mkdirs();
        // Reuses the current page index, so a new document gets the same move or copy action that
        // was chosen in the dialog.
        if (mapp.getPage_index() == 0) {
            MoveFileMethod(file.getPath());
        }else if (mapp.getPage_index()==1){
            copyFileMethod(file.getPath());
        }
    }

    private void MoveFileMethod(final String copypath) {
        filepaths = new ArrayList<File>();
        filepaths.clear();
        if(!mActivity.isFinishing()) {
            progressDialog = ProgressDialog.show(mActivity, null, getResources().getString(R.string.processing));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Photo_item path : mapp.getIdlist()) {
                    filepaths.add(new File(path.getPath()));
                }
                File file_makefolder = new File(copypath);

                String[] namelist_size = file_makefolder.list();
                namelist = new ArrayList<String>();
                for (int i = 0; i < namelist_size.length; i++) {
                    if (namelist_size[i].matches("[0-9]{18}.jpg")) {
                        namelist.add(namelist_size[i]);
                    }
                }
                File[] files = file_makefolder.listFiles(new MyFilter2());
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete();
                    }
                }

                for (int i = 0; i < filepaths.size(); i++) {
                    File part = new File(filepaths.get(i).getPath());
                    File original_part = new File(photo_path + "/.original_" + filepaths.get(i).getName());
                    String filename1 = filepaths.get(i).getPath().substring(filepaths.get(i).getPath().lastIndexOf("/") + 1, filepaths.get(i).getPath().length());
                    if (namelist.size() > 0) {
                        Collections.sort(namelist, comparator3);
                        // Same numbering rule as the copy path: new counters start one above the
                        // target's highest three-digit counter.
                        String GHI = namelist.get(namelist.size() - 1).substring(15, 18);
                        int i_num = i + 1 + Integer.parseInt(GHI);
                        String ABCDEF = namelist.get(0).substring(0, 14);
                        String filename2 = null;
                        if (i_num < 10) {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + "00" + i_num + ".jpg";
                        } else if (i_num < 100) {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + "0" + i_num + ".jpg";
                        } else {
                            filename2 =
                                    ABCDEF.substring(0, 14) + filename1.substring(14, 15) + i_num + ".jpg";
                        }
                        File newfile = new File(copypath + "/" + filename2);
                        try {
                            if (original_part.exists()) {
                                File tmp = new File(copypath + "/.original_" + filename2);
                                copy(original_part, tmp);
                            }
                            copy(part, newfile);
                            // A move is a copy followed by a delete. If copy throws, the delete is
                            // skipped and the source page stays where it is.
                            part.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String ABCDEF = filename1.substring(0, 14);
                        int i_num = i + 1;
                        String filename2 = null;
                        if (i_num < 10) {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + "00" + i_num + ".jpg";
                        } else if (i_num < 100) {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + "0" + i_num + ".jpg";
                        } else {
                            filename2 =
                                    ABCDEF + filename1.substring(14, 15) + i_num + ".jpg";
                        }

                        File newfile = new File(copypath + "/" + filename2);
                        try {
                            if (original_part.exists()) {
                                File tmp = new File(copypath + "/.original_" + filename2);
                                copy(original_part, tmp);
                            }
                            copy(part, newfile);
                            part.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Pages have left this folder, so its PDF no longer matches and is removed.
                File oldpdf = new File(photo_path + "/" + folder_name + ".pdf");
                if (oldpdf.exists()) {
                    oldpdf.delete();
                }

                Message message = new Message();
                message.what = 99;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Exact, case-sensitive match against the entries of root_doc. If that folder can't be listed,
     * the result is false.
     */
    public boolean checkdocmentname(String name) {
        File file = new File(root_doc);
        File[] files = file.listFiles();
        boolean isExist = false;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals(name)) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

    class MyFilter2 implements FilenameFilter {

        @Override
        public boolean accept(File dir, String name) {
            // Matches ".pdf" in any letter case.
            return (name.toLowerCase().endsWith(".pdf"));
        }

    }
}
