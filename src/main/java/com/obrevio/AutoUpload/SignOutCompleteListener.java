package com.obrevio.AutoUpload;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Carries the activity and the account choice to store once signing out completes (0: none
 * linked).
 */
class SignOutCompleteListener implements OnCompleteListener<Void> {
    final Backup_Detail_Actiivty activity;
    final int accountChoice;

    SignOutCompleteListener(Backup_Detail_Actiivty activity, int accountChoice) {
        this.activity = activity;
        this.accountChoice = accountChoice;
    }

    public void onComplete(Task<Void> task) {
        activity.editor.putInt("googledrive_onedrive_dropbox", accountChoice);
        activity.editor.commit();
        activity.googleDriveService = null;
        activity.invalidateOptionsMenu();
    }
}
