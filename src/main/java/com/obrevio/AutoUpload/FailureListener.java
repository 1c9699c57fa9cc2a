package com.obrevio.AutoUpload;

/**
 * The exception is ignored and no notice is shown.
 */
class FailureListener {
    final BackUpZIPFileService backUpService;

    FailureListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    public void onFailure(Exception e) {

    }
}
