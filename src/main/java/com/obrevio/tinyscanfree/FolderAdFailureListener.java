/*
 * Ad listener that only logs the error code when a native ad fails to load; nothing is retried or
 * shown instead.
 */
package com.obrevio.tinyscanfree;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class FolderAdFailureListener extends AdListener {
    final Activity_FolderFile activity;

    FolderAdFailureListener(Activity_FolderFile activity) {
        this.activity = activity;
    }


    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.i("TAG", "errorCode==========Failed to load native ad: " + errorCode);
    }
}
