/*
 * Handles a failed upload of a new backup file by posting the backup-failed notice, which also
 * clears the upload flag and stops the service.
 */
package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnFailureListener;
import com.scannerpdf.documentscanner.scanneradvanced.R;

class BackupFailureListener implements OnFailureListener {
    final BackUpZIPFileService backUpService;

    BackupFailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    public void onFailure(Exception e) {
        backUpService.sendServiceMsg(backUpService.getResources().getString(R.string.googledrive), backUpService.getResources().getString(R.string.backupfail));
    }
}
