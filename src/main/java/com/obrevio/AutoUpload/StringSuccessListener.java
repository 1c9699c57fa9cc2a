package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnSuccessListener;

class StringSuccessListener implements OnSuccessListener<String> {
    final BackUpZIPFileService backUpService;

    StringSuccessListener(BackUpZIPFileService backUpZIPFileService) {
        this.backUpService = backUpZIPFileService;
    }

    /**
     * The result is ignored.
     */
    public void onSuccess(String result) {

    }
}
