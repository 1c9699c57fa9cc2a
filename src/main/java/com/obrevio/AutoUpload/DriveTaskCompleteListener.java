package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.Task;

/**
 * Carries the activity and a list position for a Drive task completion callback.
 */
class DriveTaskCompleteListener {
    final Backup_Detail_Actiivty activity;
    final int index;

    DriveTaskCompleteListener(Backup_Detail_Actiivty activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    public void onComplete(Task<Void> task) {

    }
}
