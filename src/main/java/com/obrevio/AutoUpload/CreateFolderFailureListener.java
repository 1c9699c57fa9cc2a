package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * The exception is ignored and no notice is shown; the service stops.
 */
class CreateFolderFailureListener implements OnFailureListener {
    final BackUpZIPFileService backUpService;

    CreateFolderFailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    public void onFailure(Exception e) {
        backUpService.mapp.setIs_uploadBackUpFile(false);
        backUpService.stopSelf();
    }
}
