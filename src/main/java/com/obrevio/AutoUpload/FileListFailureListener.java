package com.obrevio.AutoUpload;

class FileListFailureListener {
    final BackUpZIPFileService backUpService;

    FileListFailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * The exception is ignored and no notice is shown.
     */
    public void onFailure(Exception e) {

    }
}
