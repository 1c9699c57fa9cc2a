/*
 * Backs up the scanner's storage folder to Google Drive from a started service. onStartCommand
 * runs on a new thread. It clears temporary folders and zips the MyTinyScan tree into
 * Download/CamScanner_backup.zip, while a Handler turns zip progress into a notification. When the
 * cloud preference is 1, it then starts a chain of Drive tasks on a single-thread executor: list
 * the files, create the folder if needed, then create or update this device's backup file. The
 * helper callables and listeners read and write this service's package fields for the Drive
 * client, folder id, file list and paths. The application's upload flag is set at the start and
 * cleared by whichever step ends the run; sendServiceMsg both posts the final notice and stops the
 * service.
 */
package com.obrevio.AutoUpload;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.obrevio.db.MyDbHelper;
import com.obrevio.tinyscanfree.MyApplication;
import com.obrevio.tools.FileOperator;
import com.obrevio.tools.FileToZip;
import com.obrevio.tools.Util;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.scannerpdf.documentscanner.scanneradvanced.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackUpZIPFileService extends Service {
    Drive googleDriveService;
    /**
     * One worker thread runs every Drive call, so the tasks of the backup chain run one after
     * another in the order they are submitted.
     */
    final Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Target folder for the zip; CreateBackupFileCallable and CustomProgressListener read the zip
     * from this path, and FileListSuccessListener passes it to UpdateFileCallable.
     */
    String root_Path2 = Environment.getExternalStorageDirectory() + "/Download/";

    private BackUpZIPFileService context;
    private MyDbHelper mDbHelper;
    private SQLiteDatabase db;
    MyApplication mapp;
    private Activity mActivity;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Source tree that gets zipped; its temporary and picture subfolders are deleted before
     * zipping.
     */
    private String root_Path = Environment.getExternalStorageDirectory() + "/MyTinyScan/";
    /**
     * Running total shared by getDirFile_count and the recursive getFilecount; only
     * getDirFile_count resets it to zero.
     */
    private long totalfilecount11 = 0;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the service, and zip
     * progress posted from the worker thread is shown from there. Message 1 carries a progress
     * string in obj and refreshes notification 999; message 2 cancels that notification once
     * zipping ends.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    sendServiceMsg_process(getResources().getString(R.string.googledrive), getResources().getString(R.string.compressing)+"... ("+(String)msg.obj+")",999, false);

                    break;
                case 2:

                    sendServiceMsg_process(getResources().getString(R.string.googledrive), getResources().getString(R.string.compressing)+"...",999,true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("TAG", "=======auto_BackUpZIPFileService");
        mDbHelper = MyDbHelper.getHelper(this);
        db = mDbHelper.getWritableDatabase();
        context = this;
        preferences = this.getSharedPreferences("TinyScanPro", Context.MODE_PRIVATE);
        editor = preferences.edit();
        mapp = MyApplication.getApplication(context);
        // The Activity recorded in the application object; Uploading_backupdata later casts it to
        // Backup_Detail_Actiivty to borrow its Drive client, so it must be that screen.
        mActivity = mapp.getServiceActivity();

        // From Android O a started background service must call startForeground, so a bare
        // notification with id 1 is posted here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"TinyScanPro");

            builder.setDefaults(Notification.DEFAULT_ALL) // requires VIBRATE permission
                    .setSmallIcon(com.obrevio.milton.R.drawable.logo)
                    .setAutoCancel(true);// 设置这个标志当用户单击面板就可以让通知将自动取消

            Notification notification = builder.build(); // 获取构建好的Notification

            startForeground(1,notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Counts the files the zip will contain, to give the progress total. With isAddOriginal false,
     * names containing original_ are skipped, and a single plain file counts as 1 or 0. Any
     * exception is caught and the count reached so far is returned. Example: a folder holding
     * a.jpg, original_a.jpg and sub/b.jpg gives 3 with originals and 2 without.
     */
    public long getDirFile_count(String filePath, boolean isAddOriginal) {
        java.io.File f = new java.io.File(filePath);
        totalfilecount11 = 0;

        try {
            if (f.isDirectory()) {
                totalfilecount11 = getFilecount(f, isAddOriginal);
            }else{
                if (isAddOriginal){
                    totalfilecount11 = 1;
                }else{
                    String picname = f.getName();
                    if (!picname.contains("original_")) {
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
     * Adds straight to totalfilecount11 instead of summing return values, which is why the result
     * of the recursive call can be ignored. listFiles returns null for an unreadable directory;
     * the exception that follows ends the count.
     */
    private long getFilecount(java.io.File dir, boolean isAddOriginal) throws Exception {

        java.io.File flist[] = dir.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {

                getFilecount(flist[i], isAddOriginal);

            } else {
                if (isAddOriginal) {
                    totalfilecount11++;
                }else{
                    if (!flist[i].getName().contains("original_")) {
                        totalfilecount11++;
                    }
                }
            }
        }
        return totalfilecount11;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The zip and upload run off the main thread, and this method returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared when the run ends, done or failed.
                    mapp.setIs_uploadBackUpFile(true);

                    java.io.File localfolder = new java.io.File(root_Path2);
                    if (!localfolder.exists()) {
                        localfolder.mkdirs();
                    }

                    // A zip left from an earlier run is removed so the new archive starts fresh.
                    java.io.File localfile = new java.io.File(root_Path2 + "CamScanner_backup.zip");
                    if (localfile.exists()) {
                        localfile.delete();
                    }
                    // These two folders lie inside root_Path and are cleared first so they are not
                    // packed into the backup.
                    FileOperator.deleteFile(new java.io.File(Environment.getExternalStorageDirectory()+"/MyTinyScan/temporary/"));
                    FileOperator.deleteFile(new java.io.File(Environment.getExternalStorageDirectory()+"/MyTinyScan/picture/"));
                    // The count gives FileToZip its progress total; the preference is read twice,
                    // once for the count and once as FileToZip's own argument.
                    FileToZip.fileToZip(root_Path,root_Path2 ,"CamScanner_backup",mHandler,getDirFile_count(root_Path, preferences.getBoolean("is_save_original_pictures", false)),preferences.getBoolean("is_save_original_pictures", false));
                    // Zipping has finished, so message 2 removes the compressing notification.
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                    uploadBackupFileMethod();
                    // A Drive upload goes on in its tasks and clears the flag when it ends.
                    if (preferences.getInt("googledrive_onedrive_dropbox", 0) != 1) {
                        mapp.setIs_uploadBackUpFile(false);
                        stopSelf();
                    }


                } catch (Exception e) {
                    // A failure while preparing, zipping or starting the upload shows the fail
                    // notice, which also clears the upload flag and stops the service.
                    e.printStackTrace();
                    sendServiceMsg(getResources().getString(R.string.googledrive), getResources().getString(R.string.backupfail));
                }
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Only preference value 1 selects Google Drive; with any other value the zip stays in Download
     * and onStartCommand stops the service.
     */
    private void uploadBackupFileMethod() {
        Log.i("TAG","=======auto_BackUpZIPFileService===="+preferences.getInt("googledrive_onedrive_dropbox", 0));
        if (preferences.getInt("googledrive_onedrive_dropbox", 0) == 1) {
            Uploading_backupdata();
        }
    }
    /**
     * Attached by CreateBackupFileCallable and UpdateFileCallable, it is called on the executor
     * thread while an upload runs. Progress uses notification 10001 and shows the bytes sent
     * against the local zip's length.
     */
    class CustomProgressListener implements MediaHttpUploaderProgressListener {
        @Override
        public void progressChanged(MediaHttpUploader uploader) throws IOException {
            switch (uploader.getUploadState()) {
                case INITIATION_STARTED:
                    break;
                case INITIATION_COMPLETE:
                    break;
                case MEDIA_IN_PROGRESS:
                    sendServiceMsg_process(getResources().getString(R.string.googledrive), getResources().getString(R.string.backup) + "... ("+ Util.FormetFileSize(uploader.getNumBytesUploaded()) + "/"
                            + Util.FormetFileSize(new java.io.File(root_Path2 + "CamScanner_backup.zip").length()) + ")", 10001, false);

                    break;
                // On completion the progress notice is cleared and the success notice is posted,
                // which clears the flag and stops the service. The local zip is then deleted and
                // the backup time is saved as lastbackups_date.
                case MEDIA_COMPLETE:
                    sendServiceMsg_process(getResources().getString(R.string.googledrive), getResources().getString(R.string.backup) + "... ("+ Util.FormetFileSize(uploader.getNumBytesUploaded()) + "/"
                            + Util.FormetFileSize(new java.io.File(root_Path2 + "CamScanner_backup.zip").length()) + ")", 10001, true);

                    sendServiceMsg(getResources().getString(R.string.googledrive), getResources().getString(R.string.backupcomplete));
                    java.io.File localfile = new java.io.File(root_Path2 + "CamScanner_backup.zip");
                    if (localfile.exists()) {
                        localfile.delete();
                    }
                    editor.putString("lastbackups_date", getDateTostr1());
                    editor.commit();
                case NOT_STARTED:
                    break;
            }
        }
    }

    /**
     * Id of the Drive folder named CamScanner, set by FileListSuccessListener or
     * CreateFolderCallable and read by FolderCreatedListener.
     */
    String folderid_bScannerner = "";
    /**
     * Uses the Drive client of the screen that started the backup. The chain goes on in
     * FileListSuccessListener.
     */
    private void Uploading_backupdata() {
        // Tasks.call runs FileListCallable on mExecutor, and the listeners receive its result or
        // its exception.
        googleDriveService = ((Backup_Detail_Actiivty) mActivity).googleDriveService;
        Tasks.call(mExecutor, new FileListCallable(this))
                .addOnSuccessListener(new FileListSuccessListener(this))
                .addOnFailureListener(new FileListFailureListener(this));
    }

    /**
     * Uploads the zip as this device's backup file into folderId.
     */
    void createFile(String folderId) {
        // If a new upload fails, BackupFailureListener shows the fail notice.
        Tasks.call(mExecutor, new CreateBackupFileCallable(this, folderId))
                .addOnSuccessListener(new UploadSuccessListener(this))
                .addOnFailureListener(new BackupFailureListener(this));
    }



    /**
     * Set by FileListSuccessListener before any call to getIsExsitFile.
     */
    List<File> driveFiles;
    /**
     * Returns the id of the last entry that matches both name and MIME type, or an empty string
     * when none does; callers test for the empty string to decide whether to create.
     */
    String getIsExsitFile(String filename,String mimeType) {
        String fileID = "";
        for (int i = 0; i < driveFiles.size(); i++) {
            if (filename.equals(driveFiles.get(i).getName()) && mimeType.equals(driveFiles.get(i).getMimeType())) {
                fileID = driveFiles.get(i).getId();
            }
        }
        return fileID;
    }
    /**
     * Month/day/four-digit year and 24-hour time in the US locale, stored as the last backup time.
     */
    public String getDateTostr1() {
        Date date = new Date();


        SimpleDateFormat df = new SimpleDateFormat( "MM/dd/yyyy HH:mm:ss",Locale.US);
        return df.format(date);

    }
    /**
     * Each final notice takes a new id, so a later result does not replace an earlier one while
     * this instance is alive.
     */
    private int resultNotifyId = 0;
    /**
     * Ends a run: posts the result text with default sound and vibration, then stops the service.
     */
    public void sendServiceMsg(String filename,String text) {
        // The upload has ended, done or failed.
        mapp.setIs_uploadBackUpFile(false);
        NotificationManager vNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String CHANNEL_ID = "TinyScanPro";
        // Create a notification and set the notification channel.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setTicker(getResources().getString(com.obrevio.milton.R.string.app_name)).setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(com.obrevio.milton.R.drawable.logo).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL) // requires VIBRATE permission

                .build();




        // Issue the notification.
        vNotificationManager.notify(resultNotifyId,notification);
        resultNotifyId++;
        stopSelf();
    }

    /**
     * Shows or clears a progress notice under notifyid. isfinished cancels it; otherwise the
     * notice is posted again with setOnlyAlertOnce, so repeated updates alert only the first time.
     */
    public void sendServiceMsg_process(String title, String text,int notifyid,boolean isfinished) {
        NotificationManager vNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String CHANNEL_ID = "TinyScanPro";
        if (isfinished) {
            vNotificationManager.cancel(notifyid);
        }else{
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setTicker(getResources().getString(com.obrevio.milton.R.string.app_name)).setContentText(text)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(com.obrevio.milton.R.drawable.logo).setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL) // requires VIBRATE permission

                    .build();


            vNotificationManager.notify(notifyid,notification);

        }


    }


}
