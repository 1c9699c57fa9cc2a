/*
 * Reports a failed Google sign-in: it logs the exception and shows the login-failed toast. The
 * stored account choice is left as it was, so the screen still behaves as not linked.
 */
package com.obrevio.AutoUpload;

import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.scannerpdf.documentscanner.scanneradvanced.R;

class SignInFailureListener implements OnFailureListener {
    final Backup_Detail_Actiivty activity;

    SignInFailureListener(Backup_Detail_Actiivty activity) {
        this.activity = activity;
    }
    public void onFailure(Exception e) {
        e.printStackTrace();
        Toast.makeText(activity.mActivity, activity.getResources().getString(R.string.loginfailed), Toast.LENGTH_LONG).show();

    }
}
