/*
 * Shows the photos of one scan folder in a three-column drag grid and applies the user's edits
 * when Save is pressed. onCreate reads the photo list, folder paths and display name from the
 * launching Intent. saveMethod works out a real folder name from the typed display name, records
 * odd names in the NameMaps table, renames the folder and rewrites each photo path and its
 * memory-cache key. Queued deletions in idlist and any reordering are done on a worker thread,
 * which reports through handler. The handler sets result code 1 or 2 and finishes. The static
 * lists and maps are created in onCreate and cleared and nulled in onDestroy.
 */
package com.obrevio.tinyscanfree;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.db.MyDbHelper;
import com.obrevio.drawViews.DragGridAdapter;
import com.obrevio.drawViews.DragGridView;
import com.obrevio.entity.Photo_item;
import com.obrevio.tools.BitmapTools;
import com.obrevio.tools.RecyclingBitmapDrawable;
import com.obrevio.tools.Util;
import com.obrevio.tools.Utils;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FilenameFilter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 照片列表截面
 */
public class Activity_ListPhotos extends BaseActivity {

    /** 数据库 **/
    private SQLiteDatabase db;
    /**
     * Helper returned by MyDbHelper.getHelper; db is opened writable from it in onCreate and used
     * by getShowName and saveNameToDb for the NameMaps table.
     */
    private MyDbHelper mDbHelper;

    /** 参数设置 **/
    private Context context;
    MyApplication mapp;

    private DragGridView dragView;
    private DragGridAdapter adapter=null;
    /**
     * Holds the folder's display name; saveMethod compares its text with folder_name to decide
     * whether a rename is needed.
     */
    public static EditText num;
    /**
     * Photos in grid order, taken from the Intent extra "mlist" and handed to DragGridAdapter;
     * saveMethod rewrites their paths and uses their order when renumbering files.
     */
    private static List<Photo_item> list;
    /**
     * Paths are moved into the renamed folder before the worker thread deletes them; handler cases
     * 0 and 2 empty the list.
     */
    public static List<Photo_item> idlist;                            // 需要删除的图片
    /**
     * Created in onCreate and cleared in onDestroy; no other method of this class reads hm or hm2.
     */
    public static HashMap<String,Object> hm;
    public static HashMap<String,Object> hm2;

    /**
     * Joined straight onto a folder name with no separator added, so it is expected to end with
     * one.
     */
    private String folder_root_path;
    private String folder_name;
    /**
     * Current folder of the photos; replaced by the renamed folder's path in saveMethod and then
     * used for path rewriting and renumbering.
     */
    private String photo_path;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private ProgressDialog progressDialog;

    private boolean isNameChanged=false;

    private ImageView image;
    RelativeLayout ra;
    /**
     * Set when the worker thread starts and cleared in handler cases 0 and 2; while true,
     * saveMethod does nothing and the back key gets default handling.
     */
    boolean isRun=false;
    /**
     * In batch mode the grid is hidden and only the last photo of the list is shown large in
     * image.
     */
    boolean isBatch=false;
    private Toolbar listphoto_toolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		context=this;
        mapp=MyApplication.getApplication(context);
        // Phones are locked to portrait; pads may rotate, which onConfigurationChanged handles.
        if (!mapp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photolist);
        listphoto_toolbar = (Toolbar)findViewById(R.id.listphoto_toolbar);
        setSupportActionBar(listphoto_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mDbHelper=MyDbHelper.getHelper(context);
        db=mDbHelper.getWritableDatabase();

		list=new ArrayList<Photo_item>();
        idlist=new ArrayList<Photo_item>();						// 需要删除的图片
        hm=new HashMap<String,Object>();
        hm2=new HashMap<String,Object>();


        Intent intent=getIntent();
        preferences = getSharedPreferences("TinyScanPro",MODE_PRIVATE);
        editor=preferences.edit();

        // path keeps the last photo's path for the batch preview; it stays null when the list is
        // missing or empty.
        list=(ArrayList<Photo_item>)intent.getSerializableExtra("mlist");
        String path=null;
        if(list!=null&&list.size()!=0) {
            path=list.get(list.size()-1).getPath();
        }

        isBatch = getIntent().getBooleanExtra("isBatch", false);
        image=(ImageView) findViewById(R.id.listphoto_image);
        ra = (RelativeLayout) findViewById(R.id.listphoto_relative);

        folder_root_path=intent.getExtras().getString("folder_root_path");
        folder_name=intent.getExtras().getString("folder_name");
        photo_path=intent.getExtras().getString("photo_path");

        num=(EditText)findViewById(R.id.photolist_num);
        num.setText(folder_name);
        num.requestFocus();

        dragView = (DragGridView) findViewById(R.id.drag_grid);

        dragView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Three columns share the display width minus 32dp; e.g. 1080 px at density 3 gives (1080
        // - 96) / 3 = 328 px per column.
        dragView.setColumnWidth((mapp.getDisplaywidth()-dip2px(32))/3);
        dragView.setNumColumns(3);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        adapter=new DragGridAdapter(context,list,dm.widthPixels,dm.heightPixels);
        dragView.setAdapter(adapter);
        // A decode failure leaves bitmap null, so the preview stays blank; IOException is only
        // logged.
        if (isBatch) {
            dragView.setVisibility(View.GONE);
            ra.setVisibility(View.VISIBLE);
            Bitmap bitmap = null;
            try (FileInputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.setImageBitmap(bitmap);
        }
		// Hides the soft keyboard that the requestFocus call above could bring up, keeping the
		// edit box focused.
		Util.hideKeyboard(num);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.listphoto, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes without saving; Save runs saveMethod. Both still pass to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home) {
            finish();
        } else if (item.getItemId()==R.id.action_listphoto_save) {
            saveMethod();
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveMethod() {
        // Ignored while the worker thread is busy, so a second tap cannot start a second pass.
        if (!isRun) {
            // The untrimmed text is compared, so added spaces count as a rename; the new name
            // itself is trimmed.
            if(num.getText().toString().equals(folder_name))
            {
                isNameChanged=false;
            }
            else
            {
                isNameChanged=true;
                // Captures the old folder before photo_path is replaced further down.
                File folder=new File(photo_path);
                if(num.getText().toString().trim().equals(""))
                {
                    showToast(getResources().getString(R.string.filemamecouldbeempty));
                    return;
                }
                else
                {
                    String tmpName=num.getText().toString().trim();
                    String showname=num.getText().toString().trim();
                    Log.i("TAG","============name2="+showname);
                    // checkFilename compares against the display names of every entry under the
                    // root, so a name shown for another folder is refused even if its real name
                    // differs.
                    if(checkFilename(tmpName))
                    {
                        showToast(getResources().getString(R.string.filealreadyexists));
                        return;
                    }
                    else
                    {
                        // A name with any of checkName's nine characters gets a real name in which
                        // each is replaced by "-" and then "-" plus a 14-digit yyyyMMddHHmmss
                        // stamp is added; e.g. "a/b" becomes "a-b-" followed by 14 digits. The
                        // real-to-shown mapping is stored in NameMaps.
                        if(!checkName(tmpName))
                        {
                            Timestamp ts = new Timestamp(System.currentTimeMillis());
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
                            String str = sdf.format(ts);
                            String realname=showname.replaceAll("([*/\\\\\"?|:<>])", "-");
                            realname=realname+"-"+str;
                            Log.i("TAG","============realname="+realname);
                            saveNameToDb(realname,tmpName);
                            tmpName=realname;
                        }

                        Log.i("TAG","============name="+tmpName);
                        File folderNew=new File(folder_root_path+tmpName);
                        // The rename is attempted only when the old folder exists; a failed rename
                        // aborts with a toast. If the old folder is absent, saving goes on with
                        // the new path.
                        if(folder.exists()&&!folder.renameTo(folderNew)) {
                            showToast(getResources().getString(R.string.filealreadyexists));
                            return;
                        }

                        // deletePDF reads folder_path from these preferences, so after this commit
                        // it works on the renamed folder.
                        editor.putString("folder_path", folderNew.getPath());
                        editor.putString("folder_name", getShowName(folderNew.getName()));
                        editor.commit();

                        photo_path=folderNew.getPath();
                        // Moves each cached thumbnail from its old key to the new path, keeping
                        // the file name after the last "/"; e.g. ".../Old/x.jpg" becomes root +
                        // "New/x.jpg".
                        for (Photo_item e : list) {
                            BitmapDrawable drawable= mapp.getBitmapFromMemCache(e.getPath());
                            mapp.getmMemoryCache().remove(e.getPath());
                            int p=e.getPath().lastIndexOf("/");
                            mapp.addBitmapToMemoryCache(folder_root_path+tmpName+"/"
                                    +e.getPath().substring(p+1,e.getPath().length()), drawable);
                            e.setPath(folder_root_path+tmpName+"/"+e.getPath().substring(p+1,e.getPath().length()));
                        }
                    }
                }
            }

            // After a rename photo_path equals folder_root_path + tmpName, so list paths come out
            // as the loop above left them. idlist items are moved into the new folder here so the
            // worker deletes the renamed files. Stale PDFs in the folder are also removed.
            if (isNameChanged) {
                for (Photo_item e : list) {
                    int p=e.getPath().lastIndexOf("/");
                    e.setPath(photo_path+"/"+e.getPath().substring(p+1,e.getPath().length()));
                }
                for (Photo_item e : idlist) {
                    int p=e.getPath().lastIndexOf("/");
                    e.setPath(photo_path+"/"+e.getPath().substring(p+1,e.getPath().length()));
                }
                deletePDF();
                mapp.setUpdate(true);
            }

            if (idlist != null) {
                // With nothing to delete or reorder, an unrenamed folder just closes; a renamed
                // one goes through handler case 0 so the caller gets result 1.
                if(!mapp.isIslistchanged()&&idlist.size()<=0) {
                    if (isNameChanged) {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
                        finish();
                    }
                } else {
                    // Deleting and renumbering happen on a background thread behind a progress
                    // dialog; results come back through handler.
                    progressDialog = ProgressDialog.show(context, null,
                            getResources().getString(R.string.save));
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mapp.setUpdate(true);
                            deletePDF();
                            isRun=true;
                            // Each queued file that still exists has its cache entry evicted
                            // before it is deleted.
                            for(int i=0;i<idlist.size();i++) {
                                File file=new File(idlist.get(i).getPath());
                                if(file.exists()) {
                                    if(mapp.getBitmapFromMemCache(file.getPath()) != null) {
                                        mapp.getmMemoryCache().remove(file.getPath());
                                    }
                                    file.delete();
                                }
                            }
                            // Reordering runs in two passes. All files are first renamed to
                            // ".temp" so that new names cannot clash with old files not yet moved,
                            // and then each one is named by its grid position.
                            if(mapp.isIslistchanged()) {
                                mapp.setIslistchanged(false);
                                for(int i=0;i<list.size();i++) {
                                    File file=new File(list.get(i).getPath());
                                    mapp.getmMemoryCache().remove(list.get(i).getPath());
                                    file.renameTo(new File(list.get(i).getPath()+".temp"));
                                }
                                mapp.clearReuseData();
                                for(int i=0;i<list.size();i++) {
                                    File file=new File(list.get(i).getPath()+".temp");
                                    String xx = "";
                                    // Position is padded to three digits: 7 gives "007", 42 gives
                                    // "042", 123 gives "123".
                                    if(i < 10) {
                                        xx = "00" + i;
                                    } else if( i>=10 && i< 100){
                                        xx = "0" + i;
                                    } else {
                                        xx = ""+i;
                                    }
                                    // Keeps the first 15 characters of the current name and
                                    // appends the index and ".jpg"; names shorter than 15
                                    // characters throw here.
                                    String ss = file.getName().substring(0, 15) + xx +".jpg";
                                    File file2 =new File(photo_path+"/"+ss);
                                    file.renameTo(file2);
                                    // The renumbered file gets a fresh 300x400 thumbnail cached
                                    // under its new path, built as BitmapDrawable on Honeycomb and
                                    // later, else as RecyclingBitmapDrawable.
                                    Bitmap bp = BitmapTools.getPhoto2(file2.getPath(), 300, 400);
                                    BitmapDrawable ddp = null;
                                    if (Utils.hasHoneycomb()) {
                                        ddp = new BitmapDrawable(context.getResources(), bp);
                                    } else {
                                        ddp = new RecyclingBitmapDrawable(context.getResources(), bp);
                                    }
                                    mapp.addBitmapToMemoryCache(file2.getPath(),ddp);
                                }
                            }

                            // A folder left empty by deletions is removed and reported with case
                            // 2; otherwise case 0 is sent.
                            File folder=new File(photo_path);
                            if(folder.list().length>0) {
                                Message message = new Message();
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                folder.delete();
                                // 传递图片个数为零的值
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without saving and clears the app's update flag, but only while no save is
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isRun) {
                mapp.setUpdate(false);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // These fields are static, so they are emptied and dropped here to free the photo data
        // once the screen closes.
        if (list != null) {
            list.clear();
        }
        list = null;
        if (idlist != null) {
            idlist.clear();
        }
        idlist = null;
        if (hm != null) {
            hm.clear();
        }
        hm = null;
        if (hm2 != null) {
            hm2.clear();
        }
        hm2 = null;
        // db is the app's one shared connection (MyDbHelper.getHelper): the page screen and the
        // service go on using it, so it stays open.
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Portrait uses 3 columns and landscape 5; the column width set in onCreate is not
        // recomputed.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            dragView.setNumColumns(3);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dragView.setNumColumns(5);
        }
    }

    /**
     * Works on the folder stored under "folder_path" in preferences, not on photo_path. listFiles
     * returns null for a missing folder, which the check below skips.
     */
    public void deletePDF() {
        File folder = new File(preferences.getString("folder_path", ""));
        File[] pdf = folder.listFiles(new MyFilter(".pdf"));
        if (pdf != null&&pdf.length>0) {
            for (int i = 0; i < pdf.length; i++) {
                pdf[i].delete();
            }
        }
    }

    /**
     * Plain case-sensitive suffix match, so ".PDF" files are not accepted.
     */
    public class MyFilter implements FilenameFilter {
        String name;

        public MyFilter(String name) {
            this.name = name;
        }

        @Override
        public boolean accept(File dir, String filename) {
            if (filename.endsWith(name)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 
     * @param toast 显示的消息
     */
    public void showToast(final String toast) {

        // Posted to the UI thread, so it can be called from the worker thread as well.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast toasts = Toast.makeText(getApplicationContext(), toast,
                        Toast.LENGTH_SHORT);
                toasts.show();
            }
        });
    }

    /**
     * Returns true if any entry's display name equals name. If the root cannot be listed,
     * listFiles returns null; the resulting exception is caught and false is returned.
     */
    public boolean checkFilename(String name)
    {
        boolean flag = false;
        File file = new File(folder_root_path);
        try
        {
            for(File f : file.listFiles())
            {
                String showname=getShowName(f.getName());
                    if(showname.equals(name))
                    {
                        flag = true;
                    }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Maps a real file name to its display name through NameMaps. With several rows for one real
     * name, the highest id wins; with none, the input is returned as is.
     */
    public String getShowName(String xname)
    {
        Cursor cursor=null;
        String name=xname;
        String[] cols= new String[]{ "id", "realname", "showname" };
        String[] Value= new String[]{xname};
        cursor=db.query("NameMaps", cols, "realname = ?",
                Value, null, null, "id DESC");
        if(cursor.moveToFirst()) {
            name=cursor.getString(cursor.getColumnIndex("showname"));
        }
        cursor.close();
        return name;
    }

    /**
     * True only when none of * / : \ " ? | < > appears, the same set that saveMethod's regex
     * replaces.
     */
    public boolean checkName(String name)
    {
        boolean f;
        f=!name.contains("*") && !name.contains("/") && !name.contains(":")
                && !name.contains("\\") && !name.contains("\"") && !name.contains("?")
                && !name.contains("|") && !name.contains("<") && !name.contains(">");
        return f;
    }

    /**
     * 保存名字到数据库
     * @param oldname                              真实文件名
     * @param newname                            显示文件名
     **/
    public void saveNameToDb(String oldname,String newname) {
        ContentValues values = new ContentValues();
        values.put("realname", oldname);
        values.put("showname", newname);
        db.insert("NameMaps", "id", values);
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 3dp at density 1.5 is 4.5 +
     * 0.5 = 5 px.
     */
    public int dip2px(float dpValue) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int)(dpValue * density + 0.5F);
    }

    /**
     * Inverse of dip2px with the same rounding; e.g. 5 px at density 1.5 is 3.33 + 0.5, truncated
     * to 3dp.
     */
    public int px2dip(float pxValue) {
        float density = this.getResources().getDisplayMetrics().density;
        return (int)(pxValue / density + 0.5F);
    }

    /**
     * Orders paths by the three characters just before the last four, e.g. "007" in "...007.jpg";
     * strings shorter than 7 characters throw.
     */
    Comparator<String> comparator = new Comparator<String>() {

        @Override
        public int compare(String s1, String s2) {
            String ss0 = s1.substring(s1.length()-7,s1.length()-4);
            String ss1 = s2.substring(s2.length()-7,s2.length()-4);
            return ss0.compareTo(ss1);
        }
    };
// 后台线程更新数据
    Handler handler = new Handler() {
        // The Handler was built on the thread that created the activity, so these cases run on the
        // UI thread. Case 0 returns result 1, case 1 rebuilds the grid adapter, and case 2 returns
        // result 2 for a folder left with no photos.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isRun=false;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Intent intent=new Intent(Activity_ListPhotos.this,Activity_EditPhoto.class);
                    idlist.clear();
                    setResult(1, intent);
                    finish();
                    break;
                case 1:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;

                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    adapter=new DragGridAdapter(context,list,dm.widthPixels,dm.heightPixels);
                    dragView.setAdapter(adapter);
                    break;
                case 2:
				// 传递图片个数为0的值
                    isRun=false;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Intent intent2=new Intent(Activity_ListPhotos.this,Activity_EditPhoto.class);
                    idlist.clear();
                    setResult(2, intent2);
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
