/*
 * Backup and restore screen backed by Google Drive. Its switches persist the auto-backup,
 * Wi-Fi-only and original-picture preferences. Its two action rows either start Google sign-in,
 * when the stored account choice is 0, or run a backup or a restore. Backup registers this
 * activity with MyApplication and starts BackUpZIPFileService, which uses googleDriveService.
 * Restore lists zip backups on a single-thread executor, lets the user pick one and choose to keep
 * or replace local data, downloads it into the Download folder with progress, then unzips it on a
 * worker thread. Worker threads and Drive callbacks report progress and results as numbered
 * messages to mHandler, which shows the dialogs and toasts on the UI thread.
 */
package com.obrevio.AutoUpload;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.obrevio.tinyscanfree.BaseActivity;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.FileOperator;
import com.obrevio.tools.FileToZip;
import com.obrevio.tools.Util;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Acts as the click listener for the two action rows and the three setting rows registered in
 * initView. The listener classes in this package read and write editor, mHandler,
 * googleDriveService and googledrive_filelist directly, which is why those members are
 * package-private.
 */
public class Backup_Detail_Actiivty extends BaseActivity implements View.OnClickListener {
    private Toolbar backupdetail_toolbar;
    private static final String TAG = "AutoBackup_Actiivty";
    private RelativeLayout backupdetail_antubackup_relativelayout, backupdetail_wifionly_relativelayout, backupdetail_original_pictures_relativelayout;
    private Switch backupdetail_antubackup_checkbox, backupdetail_wifionly_checkbox, backupdetail_original_pictures_checkbox;
    private LinearLayout backdetail_backnow_linearlayout, backdetail_restore_linearlayout;
    private TextView lastbackup_date_textview;

    /**
     * Holds the settings and the linked-account choice under "googledrive_onedrive_dropbox". 0
     * means none is linked; any non-zero value counts as linked; 1 is the only value that enables
     * Drive listing and restore.
     */
    private SharedPreferences preferences;
    private MyApplication mApp;
    /**
     * Same object as this; used by the anonymous listeners and for dialog contexts.
     */
    Backup_Detail_Actiivty mActivity;
    private Context context;
    /**
     * Shared with the checked-change and sign-in/out listeners. Every write here is followed by
     * commit, which saves synchronously on the calling thread.
     */
    SharedPreferences.Editor editor;
    /**
     * progressDialog is the indeterminate spinner made by ProgressDialog.show, used for listing
     * and processing. progressDialog1 is the horizontal bar built by Showprogress, used for
     * downloading and unzipping. Handler cases dismiss and null them, so the next use creates a
     * fresh dialog.
     */
    private ProgressDialog progressDialog, progressDialog1;
    /**
     * Download folder where the backup zip is written during restore and deleted after a
     * successful extraction.
     */
    private String root_Path2 = Environment.getExternalStorageDirectory() + "/Download/";
    /**
     * Local data folder: restoreBackupMethod checks it for existing files, and unZIPfile deletes
     * it when the user chooses to replace data.
     */
    private String root_Path = Environment.getExternalStorageDirectory() + "/MyTinyScan/";
    private boolean is_click_drivelogin = false;


    /**
     * Matched in onActivityResult to recognise the result of the sign-in intent.
     */
    private static final int REQUEST_CODE_SIGN_IN = 1;
    /**
     * Null until a sign-in succeeds or onResume rebuilds it from the last signed-in account; set
     * back to null by SignOutCompleteListener. While it is null, downloadGoogleDriverBakcupfile
     * reports code 55.
     */
    Drive googleDriveService;
    /**
     * Cleared before each listing and filled by DriveFileListSuccessListener. Indexed by position
     * in the picker adapter, showRestoreWrining and restore_downloadGoogleDriveFile, so it must
     * not change between the listing and the start of the download.
     */
    ArrayList<File> googledrive_filelist = new ArrayList<>();
    /**
     * One worker thread, so Drive listing calls run off the UI thread and one after another.
     */
    final Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Number of entries in the downloaded zip. Set by unZIPfile before it sends code 19 and used
     * as the bar maximum in codes 10 and 19.
     */
    private int totalfilecount = 0;

    private ConnectivityManager mConnectivityManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        mActivity = this;
        mApp = MyApplication.getApplication(context);
        // Phones are locked to portrait; when mApp.isPad() returns true, the orientation is left
        // free.
        if (!mApp.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_backupandrestore);

        // NotificationChannel exists only from API 26, hence the guard. The channel is registered
        // on each visit, before any backup can start the foreground service; creating an existing
        // channel id again does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("TinyScanPro", "Backup service notification",
                    NotificationManager.IMPORTANCE_HIGH);
        }


        backupdetail_toolbar = (Toolbar) findViewById(R.id.backupdetail_toolbar);
        setSupportActionBar(backupdetail_toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.backupandrestore));

        // MODE_PRIVATE keeps the file readable only by this app; the editor below is created once
        // and reused for every write on this screen.
        preferences = context.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // On the first visit only (the flag defaults to true), the current time is stored and the
        // flag cleared, so later visits keep that first timestamp.
        if (preferences.getBoolean("is_one_tiemsss", true)) {
            editor.putString("lastbackups_date_jinru_bacuupdetail_time", getDateTostr1());
            editor.putBoolean("is_one_tiemsss", false);
            editor.commit();
        }

        // Runs after preferences and mApp are set, because initView reads both.
        initView();

    }

    /**
     * Called only under the API 26 check in onCreate.
     */
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * Locale.US keeps ASCII digits and this fixed month/day/year, 24-hour layout whatever the
     * device locale is.
     */
    public String getDateTostr1() {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * Binds the views, restores the three switches from preferences (default off), attaches the
     * listeners and fills the last-backup label.
     */
    private void initView() {
        backupdetail_antubackup_checkbox = (Switch) findViewById(R.id.backupandrestore_antubackup_checkbox);
        backupdetail_wifionly_checkbox = (Switch) findViewById(R.id.backupandrestore_wifionly_checkbox);
        backupdetail_original_pictures_checkbox = (Switch) findViewById(R.id.backupandrestore_original_pictures_checkbox);
        backupdetail_original_pictures_checkbox.setTrackResource(R.drawable.switch_trank_selector);
        backupdetail_antubackup_relativelayout = (RelativeLayout) findViewById(R.id.backupdetail_antubackup_relativelayout);
        backupdetail_wifionly_relativelayout = (RelativeLayout) findViewById(R.id.backupdetail_wifionly_relativelayout);
        backupdetail_original_pictures_relativelayout = (RelativeLayout) findViewById(R.id.backupdetail_original_pictures_relativelayout);
        backdetail_backnow_linearlayout = (LinearLayout) findViewById(R.id.backdetail_backnow_linearlayout);
        backdetail_restore_linearlayout = (LinearLayout) findViewById(R.id.backdetail_restore_linearlayout);
        lastbackup_date_textview = (TextView) findViewById(R.id.lastbackup_date_textview);
        // Restored before the listeners are attached at the end of this block, so these setChecked
        // calls do not trigger any preference writes.
        if (preferences.getBoolean("_is_autobackup", false)) {
            backupdetail_antubackup_checkbox.setChecked(true);
        } else {
            backupdetail_antubackup_checkbox.setChecked(false);
        }
        if (preferences.getBoolean("is_backupwifionly", false)) {
            backupdetail_wifionly_checkbox.setChecked(true);
        } else {
            backupdetail_wifionly_checkbox.setChecked(false);
        }
        if (preferences.getBoolean("is_save_original_pictures", false)) {
            backupdetail_original_pictures_checkbox.setChecked(true);
        } else {
            backupdetail_original_pictures_checkbox.setChecked(false);
        }

        // Each switch commits its own key whenever its state changes, including changes made by
        // the row clicks handled in onClick.
        backupdetail_antubackup_checkbox.setOnCheckedChangeListener(new AutoBackupCheckedListener(this));
        backupdetail_wifionly_checkbox.setOnCheckedChangeListener(new WifiOnlyCheckedListener(this));
        backupdetail_original_pictures_checkbox.setOnCheckedChangeListener(new OriginalPicturesCheckedListener(this));

        backupdetail_original_pictures_relativelayout.setOnClickListener(this);

        backdetail_backnow_linearlayout.setOnClickListener(this);
        backdetail_restore_linearlayout.setOnClickListener(this);
        backupdetail_antubackup_relativelayout.setOnClickListener(this);
        backupdetail_wifionly_relativelayout.setOnClickListener(this);
        // A stored last-backup date is shown as is. Without one, the label is "Null" unless an
        // account is linked and mApp reports the backup as paused; for example, choice 1 with an
        // empty date while paused gives the red paused text.
        if (preferences.getString("lastbackups_date", "").equals("")) {
            if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 0) {
                lastbackup_date_textview.setText("Null");
            } else {
                if (mApp.getIs_backup_pause()) {
                    lastbackup_date_textview.setText(Html.fromHtml("<font color='red'>" + getResources().getString(R.string.backup_paused) + "</font>"));
                } else {
                    lastbackup_date_textview.setText("Null");
                }
            }
        } else {
            lastbackup_date_textview.setText(preferences.getString("lastbackups_date", ""));
        }
    }

    /**
     * The logout item is hidden for choice 0 and shown for 1, 2 or 3; any other value leaves the
     * visibility defined by the menu resource. Sign-in and sign-out listeners call
     * invalidateOptionsMenu to rerun this, so the item follows the stored choice.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.document_contents, menu);
        if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 0) {
            backupdetail_toolbar.getMenu().findItem(R.id.backupdetail_changetologout).setVisible(false);
        } else if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
            backupdetail_toolbar.getMenu().findItem(R.id.backupdetail_changetologout).setVisible(true);
        } else if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 2) {
            backupdetail_toolbar.getMenu().findItem(R.id.backupdetail_changetologout).setVisible(true);
        } else if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 3) {
            backupdetail_toolbar.getMenu().findItem(R.id.backupdetail_changetologout).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.backupdetail_changetologout) {
            // Logout asks for confirmation first; cancel does nothing.
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.doyouwangtlogoout))
                    .setNegativeButton(getResources().getString(R.string.cancel), null)
                    .setPositiveButton(getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                            // Signs out of Google; once that completes, choice 0 is stored and the
                            // Drive client is cleared.
                            ExsitAccount(0);
                        }
                    }).create().show();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An account linked on an earlier visit gets its Drive client back.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        // Skipped when a client already exists, so a client built by the sign-in listener or by an
        // earlier resume is kept.
        if (googleDriveService == null && account != null && preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
            initializeGoogleDriveClient(account);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no linked account, the tap only starts sign-in and the user must tap again
            // afterwards. Otherwise a backup is refused while mApp reports an upload in progress.
            // With no active connection a toast appears; on a connected Wi-Fi network the backup
            // starts at once; on any other connection the user must confirm before mobile data is
            // used.
            case R.id.backdetail_backnow_linearlayout:
                if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 0) {
                    is_click_drivelogin = false;
                    requestGoogleDrveSignIn();
                } else {
                    if (!mApp.getIs_uploadBackUpFile()) {
                        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                        NetworkInfo wifiInfo = mConnectivityManager
                                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (activeNetworkInfo == null
                                || !activeNetworkInfo.isConnected()) {
                            Toast.makeText(context, getResources().getString(R.string.networkisnotconnected), Toast.LENGTH_SHORT).show();
                        } else if (wifiInfo.isConnected()) {
                            backupMethod();
                        } else {
                            AlertDialog mAlertDialog = new AlertDialog.Builder(mActivity).setTitle("").setMessage(getResources().getString(R.string.youareusingmobilenetwork)).setPositiveButton(mActivity.getResources().getString(R.string.backup), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    backupMethod();
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                }
                            }).create();
                            // No dialog is shown once the activity is finishing.
                            if (!mActivity.isFinishing()) {
                                mAlertDialog.show();
                            }
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.uploadingbackupfile), Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Restore goes through the same sign-in gate as backup.
            case R.id.backdetail_restore_linearlayout:
                if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 0) {
                    is_click_drivelogin = false;
                    requestGoogleDrveSignIn();
                } else {
                    restoreBackupMethod();
                }

                break;
            // Each row click flips its switch and commits the key. setChecked also fires that
            // switch's listener, which commits the same value again, so the stored flag ends the
            // same either way.
            case R.id.backupdetail_antubackup_relativelayout:
                if (backupdetail_antubackup_checkbox.isChecked()) {
                    backupdetail_antubackup_checkbox.setChecked(false);
                    editor.putBoolean("_is_autobackup", false);
                    editor.commit();
                } else {
                    backupdetail_antubackup_checkbox.setChecked(true);
                    editor.putBoolean("_is_autobackup", true);
                    editor.commit();
                }
                break;
            case R.id.backupdetail_wifionly_relativelayout:
                if (backupdetail_wifionly_checkbox.isChecked()) {
                    backupdetail_wifionly_checkbox.setChecked(false);
                    editor.putBoolean("is_backupwifionly", false);
                    editor.commit();
                } else {
                    backupdetail_wifionly_checkbox.setChecked(true);
                    editor.putBoolean("is_backupwifionly", true);
                    editor.commit();
                }
                break;
            case R.id.backupdetail_original_pictures_relativelayout:
                if (backupdetail_original_pictures_checkbox.isChecked()) {
                    backupdetail_original_pictures_checkbox.setChecked(false);
                    editor.putBoolean("is_save_original_pictures", false);
                    editor.commit();
                } else {
                    backupdetail_original_pictures_checkbox.setChecked(true);
                    editor.putBoolean("is_save_original_pictures", true);
                    editor.commit();
                }
                break;

            default:
                break;

        }
    }

    /****************************************GoogleDriver登陆***********************************************/
    private void requestGoogleDrveSignIn() {
        // The result returns through onActivityResult with REQUEST_CODE_SIGN_IN, which hands it to
        // handleSignInResult.
        startActivityForResult(getGoogleSignInClient().getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    /**
     * Only files this app creates are needed, so the narrow drive.file scope is asked for.
     */
    private GoogleSignInClient getGoogleSignInClient() {
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                .build();
        return GoogleSignIn.getClient(this, signInOptions);
    }

    /**
     * Handles the {@code result} of a completed sign-in activity initiated from {@link
     * #requestGoogleDrveSignIn()}.
     */
    private void handleSignInResult(Intent result) {
        // Asynchronous. On success SignInSuccessListener builds the client, stores choice 1 and
        // refreshes the menu. On failure SignInFailureListener shows the login-failed toast.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(new SignInSuccessListener(this))
                .addOnFailureListener(new SignInFailureListener(this));
    }

    /**
     * The root URL comes from the "drive.root" setting when it is given (a local Drive server),
     * else Google's.
     */
    void initializeGoogleDriveClient(final GoogleSignInAccount googleAccount) {
        // Uses the same drive.file scope as the sign-in options, and binds the credential to the
        // signed-in account so every request is authorised as that account.
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
        credential.setSelectedAccount(googleAccount.getAccount());
        googleDriveService = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setApplicationName(getResources().getString(R.string.app_name))
                .setRootUrl(System.getProperty("drive.root", Drive.DEFAULT_ROOT_URL))
                .build();
    }

    /**
     * The service zips and uploads with this screen's Drive client, which it reads through
     * MyApplication.getServiceActivity().
     */
    private void backupMethod() {
        mApp.setServiceActivity(mActivity);
        Intent intent = new Intent(context, BackUpZIPFileService.class);
        // From API 26 the service is started as a foreground service, which obliges it to call
        // startForeground shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Runs on the restore thread. Without a Drive client (no signed-in account) code 55 reports
     * the account expired; otherwise the list is fetched anew.
     */
    private void downloadGoogleDriverBakcupfile() {
        if (googleDriveService == null) {
            mHandler.sendEmptyMessage(55);
            return;
        }
        // Cleared first because DriveFileListSuccessListener appends; without this, a second
        // restore would list each backup twice.
        googledrive_filelist.clear();
        // DriveFileListCallable runs on mExecutor. The listeners then send code 6 (backups found),
        // 56 (none found) or 5 (listing failed).
        Tasks.call(mExecutor, new DriveFileListCallable(this))
                .addOnSuccessListener(new DriveFileListSuccessListener(this))
                .addOnFailureListener(new DriveListFailureListener(this));
    }


    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so messages sent from worker threads are handled on the UI thread. Each case that
     * ends a step dismisses and nulls its dialog before any toast appears.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first message creates the spinner, with msg.obj (which must be a String) in
                // parentheses after the processing text. Later messages only update that text
                // while the spinner is showing.
                case 1:
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.processing) + " (" + (String) msg.obj
                                + ")");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.setMessage(getResources().getString(R.string.processing) + " (" + (String) msg.obj + ")");
                        }
                    }
                    break;
                case 2:
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.backingup) + " (" + (String) msg.obj
                                + ")");
                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.setMessage(getResources().getString(R.string.backingup) + " (" + (String) msg.obj + ")");
                        }
                    }
                    break;
                // Listing failed (from DriveListFailureListener): closes the spinner and shows the
                // restore-failed toast.
                case 5:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Toast.makeText(context, getResources().getString(R.string.restorefail), Toast.LENGTH_LONG).show();
                    break;
                // Listing succeeded. A single backup goes straight to the keep-or-replace step
                // with index 0. Several backups open a picker built on
                // GoogleDrive_FilelistAdapter, whose rows are in googledrive_filelist order, so
                // the tapped position indexes that list directly.
                case 6:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    if (googledrive_filelist.size() == 1) {
                        showRestoreWrining(0);
                    } else {
                        LayoutInflater inflater = mActivity.getLayoutInflater();
                        View dialog = inflater.inflate(R.layout.restore_file_listview, null);
                        ListView restore_listview = (ListView) dialog.findViewById(R.id.restore_listview);
                        GoogleDrive_FilelistAdapter googleDrive_filelistAdapter = new GoogleDrive_FilelistAdapter();
                        restore_listview.setAdapter(googleDrive_filelistAdapter);
                        final AlertDialog mAlertDialog = new AlertDialog.Builder(mActivity)
                                .setTitle(getResources().getString(R.string.selectbackup))
                                .setView(dialog)
                                .setPositiveButton(mActivity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                })
                                .create();
                        if (!mActivity.isFinishing()) {
                            mAlertDialog.show();
                        }

                        restore_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mAlertDialog.cancel();
                                showRestoreWrining(position);
                            }
                        });
                    }
                    break;
                // Extraction finished (sent last by unZIPfile): closes the bar and shows restore
                // complete.
                case 9:
                    if (progressDialog1 != null && progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    progressDialog1 = null;
                    Toast.makeText(context, getResources().getString(R.string.restorecomplete), Toast.LENGTH_LONG)
                            .show();
                    break;
                // msg.obj must be an Integer; it moves the decompress bar against totalfilecount.
                case 10:
                    Showprogress("", getResources().getString(R.string.decompressing) + "...", ((Integer) (msg.obj)), totalfilecount);
                    break;
                // Sent by restore_downloadGoogleDriveFile when free space is too low; closes the
                // spinner and shows the not-enough-space toast.
                case 12:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.notenough), Toast.LENGTH_LONG).show();
                    break;
                // Closes the spinner without any message, as codes 23 and 36 also do.
                case 16:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    break;
                // Download or extraction failed: closes both the spinner and the bar, then shows
                // the restore-failed toast.
                case 13:
                case 17:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;

                    if (progressDialog1 != null && progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    progressDialog1 = null;
                    Toast.makeText(context, getResources().getString(R.string.restorefail), Toast.LENGTH_LONG)
                            .show();
                    break;
                // Percent bar with a maximum of 100; msg.obj must be an Integer.
                case 18:
                    Showprogress("", getResources().getString(R.string.processing) + "...", ((Integer) (msg.obj)), 100);
                    break;
                // Resets the bar to 0 with the entry count as maximum; unZIPfile sets
                // totalfilecount just before sending this.
                case 19:
                    Showprogress("", getResources().getString(R.string.decompressing) + "...", 0, totalfilecount);
                    break;
                case 20:
                    if (progressDialog1 != null && progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    progressDialog1 = null;
                    Toast.makeText(context, getResources().getString(R.string.restorecomplete), Toast.LENGTH_LONG)
                            .show();
                    break;
                // Download percent from CustomProgressListener, for example 45 out of 100.
                case 21:
                    Showprogress("", getResources().getString(R.string.restoring1), ((Integer) (msg.obj)), 100);
                    break;
                // Sent first by unZIPfile; shows an empty processing bar while local data is
                // deleted and entries are counted.
                case 22:
                    Showprogress("", getResources().getString(R.string.processing) + "...", 0, 100);
                    break;
                case 23://dialog消失
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    break;
                case 26:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Toast.makeText(context, getResources().getString(R.string.restorefail), Toast.LENGTH_LONG).show();
                    break;
                // Like code 9, but also commits that flag key as true before the toast.
                case 34:
                    if (progressDialog1 != null && progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    progressDialog1 = null;
                    editor.putBoolean("newUser_2.3.1_45_root_Path", true);
                    editor.commit();
                    Toast.makeText(context, getResources().getString(R.string.restorecomplete), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 36:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    break;
                // Closes both dialogs and shows msg.obj, which must be a String, as the toast
                // text.
                case 38:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;

                    if (progressDialog1 != null && progressDialog1.isShowing()) {
                        progressDialog1.dismiss();
                    }
                    progressDialog1 = null;
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG)
                            .show();
                    break;
                // Sent when googleDriveService is null: closes the spinner and shows the
                // account-expired toast.
                case 55:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Toast.makeText(context, getResources().getString(R.string.accountexpired), Toast.LENGTH_LONG).show();
                    break;
                // Sent when the listing held no backup zip: closes the spinner and shows the
                // no-backup toast.
                case 56:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    Toast.makeText(context, getResources().getString(R.string.nobackupfile), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 222:
                    Showprogress("", getResources().getString(R.string.processing) + "...", ((Integer) (msg.obj)), 100);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Checks the connection, records whether local data exists, shows the spinner and starts the
     * listing off the UI thread; later steps continue from mHandler case 6.
     */
    private void restoreBackupMethod() {
        NetworkInfo activeNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetworkInfo == null
                || !activeNetworkInfo.isConnected()) {
            Toast.makeText(context, getResources().getString(R.string.networkisnotconnected), Toast.LENGTH_SHORT).show();
        } else {
            // Pages on this device make the restore ask whether to keep or replace them.
            editor.putBoolean("is_exsit_data", new java.io.File(root_Path).exists() && getDirFile_count(root_Path, true) > 0);
            editor.commit();
            // The spinner is skipped when the activity is finishing; the listing still runs.
            if (!mActivity.isFinishing()) {
                progressDialog = ProgressDialog.show(context, null, getResources().getString(R.string.processing));
            }
            // The thread only starts the listing; downloadGoogleDriverBakcupfile then moves the
            // Drive call itself onto mExecutor. Only choice 1 starts a listing.
            new Thread(new Runnable() {
                public void run() {
                    if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
                        downloadGoogleDriverBakcupfile();
                    }
                }
            }).start();
        }

    }

    /**
     * Set by showRestoreWrining before the download starts and read by unZIPfile on its worker
     * thread. true deletes root_Path before extraction; false extracts over the existing data.
     */
    private boolean isDeletelocalData = true;

    /**
     * Rows of the restore picker, one per entry of googledrive_filelist; the item id is the
     * position.
     */
    class GoogleDrive_FilelistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return googledrive_filelist.size();
        }

        @Override
        public Object getItem(int position) {
            return googledrive_filelist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no view to recycle; recycled rows carry their
            // TextViews in the tag, so findViewById runs once per row.
            ListItemView listItemView = null;
            if (convertView == null) {
                listItemView = new ListItemView();

                convertView = mActivity.getLayoutInflater().inflate(R.layout.restory_backupfile_listitem, null);

                listItemView.restory_backup_filesname_textview = (TextView) convertView
                        .findViewById(R.id.restory_backup_filesname_textview);
                listItemView.restory_backup_filesname_textview1 = (TextView) convertView
                        .findViewById(R.id.restory_backup_filesname_textview1);

                convertView.setTag(listItemView);

            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            File driveFile = googledrive_filelist.get(position);

            // Shows the name up to the first underscore: "Phone_backup.zip" shows "Phone". If that
            // part contains Build.MODEL, " (this device)" is added. A name made only of
            // underscores splits into an empty array, so the length check then keeps the full
            // name.
            String filesname = driveFile.getName();
            String[] nameParts = filesname.split("_");
            if (nameParts.length > 0) {
                filesname = nameParts[0];
            }
            if (filesname.contains(Build.MODEL)) {
                filesname += " (this device)";
            }
            listItemView.restory_backup_filesname_textview.setText(filesname);

            // getModifiedTime depends on modifiedTime being among the fields that
            // DriveFileListCallable requests; getValue gives epoch milliseconds for
            // Util.getDateTostr1.
            listItemView.restory_backup_filesname_textview1.setText("Updated on: " + Util.getDateTostr1(new Date(driveFile.getModifiedTime().getValue())));
            return convertView;
        }
        public final class ListItemView {
            public TextView restory_backup_filesname_textview, restory_backup_filesname_textview1;

        }

    }

    /**
     * A {@link MediaHttpDownloaderProgressListener} that provides updates for the download progress.
     */
    class CustomProgressListener implements MediaHttpDownloaderProgressListener {
        /**
         * Called from the download thread in retrieveContents while executeMediaAndDownloadTo
         * runs.
         */
        @Override
        public void progressChanged(MediaHttpDownloader downloader) {
            switch (downloader.getDownloadState()) {
                case MEDIA_IN_PROGRESS:
                    Message msg = new Message();
                    msg.what = 21;
                    // getProgress is a fraction from 0 to 1; the int cast truncates, so 0.456
                    // becomes 45.
                    msg.obj = (int) (100 * downloader.getProgress());
                    mHandler.sendMessage(msg);

                    break;
                case MEDIA_COMPLETE:

                    // Starts extraction on its own thread once the downloader reports completion.
                    unZIPfile();
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs the extraction steps in order on a new thread: code 22, optional deletion of local
     * data, counting the entries, code 19, extraction, deleting the zip, code 9. Any exception
     * sends code 13 instead, which closes both dialogs.
     */
    private void unZIPfile() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Message msx = new Message();
                    msx.what = 22;
                    mHandler.sendMessage(msx);
                    if (isDeletelocalData) {
                        // Resets root_Path to the default data folder before deleting it.
                        root_Path = Environment.getExternalStorageDirectory() + "/MyTinyScan/";
                        FileOperator.deleteFile(new java.io.File(root_Path));
                    }
                    // Counted before code 19 is sent, so the bar shows the right maximum from its
                    // first update.
                    totalfilecount = FileToZip.UnZipFolder_filecount(root_Path2 + "CamScanner_backup" + ".zip");
                    Message msx1 = new Message();
                    msx1.what = 19;
                    mHandler.sendMessage(msx1);
                    // Extracts relative to the external storage root rather than root_Path,
                    // passing the handler and the keep-or-replace flag on to FileToZip.
                    FileToZip.UnZipFolder(root_Path2 + "CamScanner_backup" + ".zip", Environment.getExternalStorageDirectory() + "", mHandler, isDeletelocalData);
                    // Deleted only after a successful extraction; after a failure the zip stays
                    // until the next retrieveContents deletes it.
                    java.io.File backupFile = new java.io.File(root_Path2 + "CamScanner_backup" + ".zip");
                    if (backupFile.exists()) {
                        backupFile.delete();
                    }
                    Message msx2 = new Message();
                    msx2.what = 9;
                    mHandler.sendMessage(msx2);

                } catch (Exception e) {
                    e.printStackTrace();
                    Message msx1 = new Message();
                    msx1.what = 13;
                    mHandler.sendMessage(msx1);
                }
            }
        }).start();
    }

    /**
     * Shows a 0% restoring bar on the calling (UI) thread, then downloads the chosen file on a new
     * thread into the Download folder zip that unZIPfile reads.
     */
    private void retrieveContents(final File driveFile) {
        Showprogress("", getResources().getString(R.string.restoring1), 0, 100);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Any earlier zip is deleted first, so the download never appends to a stale
                    // file.
                    final java.io.File backupFile = new java.io.File(root_Path2 + "CamScanner_backup" + ".zip");
                    if (backupFile.exists()) {
                        backupFile.delete();
                    }
                    try (FileOutputStream outputStream = new FileOutputStream(backupFile)) {
                        Drive.Files.Get get = googleDriveService.files().get(driveFile.getId());
                        MediaHttpDownloader mediaHttpDownloader = get.getMediaHttpDownloader();
                        // The chunk size is 3 × 1024 × 4 × 1024 = 12,582,912 bytes (12 MiB), so
                        // progress arrives about once per chunk: a 50 MiB backup gives 5 updates.
                        mediaHttpDownloader.setChunkSize(3 * 1024 * 4 * 1024).setProgressListener(new CustomProgressListener());
                        get.executeMediaAndDownloadTo(outputStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msx1 = new Message();
                    msx1.what = 13;
                    mHandler.sendMessage(msx1);
                }
            }
        }).start();

    }

    /**
     * Updates progressDialog1 while it is showing; otherwise builds a new horizontal bar. If the
     * activity is finishing, the new bar is not shown, and the next call builds another one.
     */
    public void Showprogress(String title, String content, int count, int totalcount) {
        if (progressDialog1 != null && progressDialog1.isShowing()) {
            progressDialog1.setProgress(count);
            progressDialog1.setTitle(title);
            progressDialog1.setMessage(content);
            progressDialog1.setMax(totalcount);
        } else {
            progressDialog1 = new ProgressDialog(mActivity);
            progressDialog1.setTitle(title);
            progressDialog1.setMessage(content);
            progressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog1.setMax(totalcount);
            progressDialog1.setProgress(count);
            // The bar stays up until a handler case dismisses it.
            progressDialog1.setCanceledOnTouchOutside(false);
            if (!mActivity.isFinishing()) {
                progressDialog1.show();
            }
            progressDialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key on press, so the user cannot dismiss the bar during a
                    // restore; other keys and key-up events pass through.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return keyCode == KeyEvent.KEYCODE_BACK;
                    }
                    return false;
                }
            });
        }

    }

    /**
     * When restoreBackupMethod found local data, asks whether to keep or replace it; cancel stops
     * the restore. With no local data, replace is chosen without asking. The chosen flag is set
     * before the download, and only choice 1 starts one.
     */
    private void showRestoreWrining(final int index) {
        if (preferences.getBoolean("is_exsit_data", false)) {
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.retsore_warning_dialog, null);
            final AlertDialog mDialog = new AlertDialog.Builder(context).setView(view).create();
            mDialog.show();
            final TextView restore_warning_keepalldata_textview = (TextView) view.findViewById(R.id.restore_warning_keepalldata_textview);
            final TextView restore_warning_replacealldata_textview = (TextView) view.findViewById(R.id.restore_warning_replacealldata_textview);
            TextView restore_warning_cancel_textview = (TextView) view.findViewById(R.id.restore_warning_cancel_textview);

            restore_warning_cancel_textview.setText(getResources().getString(R.string.cancel).toUpperCase());
            restore_warning_keepalldata_textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                    isDeletelocalData = false;
                    if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
                        restore_downloadGoogleDriveFile(index);
                    }
                }
            });


            restore_warning_replacealldata_textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                    isDeletelocalData = true;
                    if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
                        restore_downloadGoogleDriveFile(index);
                    }
                }
            });
            restore_warning_cancel_textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
        } else {
            isDeletelocalData = true;
            if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
                restore_downloadGoogleDriveFile(index);
            }
        }
    }

    private void restore_downloadGoogleDriveFile(int index) {
        // Requires the backup size plus 10 MiB (10,485,760 bytes) free, e.g. a 50 MiB backup needs
        // 62,914,560 bytes available; otherwise code 12 reports low space.
        if (googledrive_filelist.get(index).getSize() + 10 * 1024 * 1024L > Util.getAvailableExternalMemorySize()) {
            Message msd = new Message();
            msd.what = 12;
            mHandler.sendMessage(msd);
        } else {
            retrieveContents(googledrive_filelist.get(index));
        }
    }

    private void ExsitAccount(int accountChoice) {
        // onComplete runs whether sign-out succeeds or fails. It then stores accountChoice, clears
        // googleDriveService and refreshes the menu.
        getGoogleSignInClient().signOut().addOnCompleteListener(new SignOutCompleteListener(this, accountChoice));
    }


    /**
     * Shared accumulator: getDirFile_count resets it to 0, and getFilecount adds to it while
     * recursing.
     */
    private long totalfilecount11 = 0;

    /**
     * Counts files under path, recursing into folders. With isAddOriginal false, names containing
     * "original_" are skipped: a.jpg, original_a.jpg and sub/b.jpg count 3 with isAddOriginal true
     * and 2 with false. A single file counts 1, or 0 if skipped. Errors are logged and the count
     * reached so far is returned.
     */
    public long getDirFile_count(String path, boolean isAddOriginal) {
        java.io.File file = new java.io.File(path);
        // Reset on each call, so counts from earlier calls never carry over.
        totalfilecount11 = 0;
        try {
            if (file.isDirectory()) {
                getFilecount(file, isAddOriginal);
            } else {
                if (isAddOriginal) {
                    totalfilecount11 = 1;
                } else {
                    if (!file.getName().contains("original_")) {
                        totalfilecount11 = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalfilecount11;
    }

    /**
     * Adds to totalfilecount11 instead of summing return values, and getDirFile_count ignores the
     * return value. listFiles returns null for an unreadable directory; the loop then throws, and
     * the caller's catch ends the count.
     */
    private long getFilecount(java.io.File dir, boolean isAddOriginal) throws Exception {
        java.io.File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                getFilecount(files[i], isAddOriginal);
            } else {
                if (isAddOriginal) {
                    totalfilecount11 = totalfilecount11 + 1;
                } else {
                    if (!files[i].getName().contains("original_")) {
                        totalfilecount11 = totalfilecount11 + 1;
                    }
                }
            }
        }
        return totalfilecount11;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Handle the result from the Google SignIn activity
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // A cancelled sign-in or a missing result intent is ignored without any message.
            if (resultCode == RESULT_OK && resultData != null) {
                handleSignInResult(resultData);
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }
}
