package com.obrevio.AutoUpload;

class StringSuccessListener {
    final BackUpZIPFileService backUpService;

    StringSuccessListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * Throws ClassCastException if the result is not a String.
     */
    public void onSuccess(Object result) {
        onSuccess((String) result);
    }

    /**
     * The result is ignored.
     */
    public void onSuccess(String result) {

    }
}
