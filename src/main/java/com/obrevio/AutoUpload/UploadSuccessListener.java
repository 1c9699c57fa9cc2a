/*
 * Success callback for a backup upload task that yields a String; it holds the service it was
 * built with.
 */
package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnSuccessListener;

class UploadSuccessListener implements OnSuccessListener<String> {
    final BackUpZIPFileService backUpService;

    UploadSuccessListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * The result is ignored.
     */
    public void onSuccess(String result) {

    }
}
