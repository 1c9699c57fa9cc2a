package com.obrevio.AutoUpload;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Holds the activity that receives a signed-in Google account.
 */
class SignInSuccessListener{
    final Backup_Detail_Actiivty activity;

    SignInSuccessListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }

    public void onSuccess(GoogleSignInAccount signInAccount) {

    }
}
