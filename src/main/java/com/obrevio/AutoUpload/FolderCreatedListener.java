/*
 * Continues the chain after the CamScanner folder is created by uploading the backup into it.
 */
package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnSuccessListener;

class FolderCreatedListener implements OnSuccessListener<String> {
    final BackUpZIPFileService backUpService;

    FolderCreatedListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    public void onSuccess(String result) {

        // The folder id comes from the service field set in CreateFolderCallable.
        backUpService.createFile(backUpService.folderid_bScannerner);

    }
}
