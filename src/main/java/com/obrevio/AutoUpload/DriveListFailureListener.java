/*
 * Turns a failed Drive listing into code 5: the handler closes the spinner and shows the
 * restore-failed toast. The exception itself is dropped.
 */
package com.obrevio.AutoUpload;

import android.os.Message;

import com.google.android.gms.tasks.OnFailureListener;

class DriveListFailureListener implements OnFailureListener {
    final Backup_Detail_Actiivty activity;

    DriveListFailureListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }
    public void onFailure(Exception e) {
        Message msd = new Message();
        msd.what = 5;
        activity.mHandler.sendMessage(msd);
    }
}
