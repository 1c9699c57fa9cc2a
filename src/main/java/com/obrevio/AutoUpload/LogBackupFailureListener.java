/*
 * Handles a failed update of an existing backup: writes a log line, then posts the backup-failed
 * notice, which clears the upload flag and stops the service.
 */
package com.obrevio.AutoUpload;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.scannerpdf.documentscanner.scanneradvanced.R;

class LogBackupFailureListener implements OnFailureListener {
    final BackUpZIPFileService backUpService;

    LogBackupFailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    public void onFailure(Exception e) {
        Log.i("TAG","========77777");
        backUpService.sendServiceMsg(backUpService.getResources().getString(R.string.googledrive), backUpService.getResources().getString(R.string.backupfail));


    }
}
