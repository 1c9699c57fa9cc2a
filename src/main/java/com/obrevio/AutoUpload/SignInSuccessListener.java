package com.obrevio.AutoUpload;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Holds the activity that receives a signed-in Google account.
 */
class SignInSuccessListener implements OnSuccessListener<GoogleSignInAccount> {
    final Backup_Detail_Actiivty activity;

    SignInSuccessListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    /**
     * Links the account (value 1 selects Google Drive), builds the Drive client and shows the
     * logout item.
     */
    public void onSuccess(GoogleSignInAccount signInAccount) {
        activity.initializeGoogleDriveClient(signInAccount);
        activity.editor.putInt("googledrive_onedrive_dropbox", 1);
        activity.editor.commit();
        activity.invalidateOptionsMenu();
    }
}
