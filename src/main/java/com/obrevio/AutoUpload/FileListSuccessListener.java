package com.obrevio.AutoUpload;

import com.google.api.services.drive.model.FileList;

class FileListSuccessListener {
    final BackUpZIPFileService backUpService;

    FileListSuccessListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * Throws ClassCastException if the result is not a FileList.
     */
    public void onSuccess(Object result) {
        onSuccess((FileList) result);
    }

    /**
     * The list is not used.
     */
    public void onSuccess(FileList result) {



    }
}
