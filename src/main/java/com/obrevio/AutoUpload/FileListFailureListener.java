package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnFailureListener;

class FileListFailureListener implements OnFailureListener {
    final BackUpZIPFileService backUpService;

    FileListFailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * The exception is ignored and no notice is shown; the service stops.
     */
    public void onFailure(Exception e) {
        backUpService.mapp.setIs_uploadBackUpFile(false);
        backUpService.stopSelf();
    }
}
