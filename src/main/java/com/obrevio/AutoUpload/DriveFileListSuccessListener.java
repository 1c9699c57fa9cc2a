/*
 * Keeps the listed files whose name contains the backup name and whose MIME type is zip, appending
 * them to the activity's list, which downloadGoogleDriverBakcupfile cleared beforehand.
 */
package com.obrevio.AutoUpload;

import android.os.Message;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

class DriveFileListSuccessListener implements OnSuccessListener<FileList> {

    final Backup_Detail_Actiivty activity;

    DriveFileListSuccessListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    public void onSuccess(FileList result) {
        for (int i = 0; i < result.getFiles().size(); i++) {
            File file = result.getFiles().get(i);
            if (file.getName().contains("CamScanner_backup") && file.getMimeType().equals("application/zip")) {
                activity.googledrive_filelist.add(file);
            }
        }
        // An empty result sends code 56 (no backup); otherwise code 6 opens the restore choice.
        if (activity.googledrive_filelist.size() == 0) {
            Message msd = new Message();
            msd.what = 56;
            activity.mHandler.sendMessage(msd);
        } else {
            Message msd = new Message();
            msd.what = 6;
            activity.mHandler.sendMessage(msd);
        }
    }
}
