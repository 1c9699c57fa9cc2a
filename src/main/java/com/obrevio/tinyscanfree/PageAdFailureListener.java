/*
 * An ad listener whose only reaction to a failed native ad load is logging the error code at info
 * level.
 */
package com.obrevio.tinyscanfree;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

class PageAdFailureListener extends AdListener {
    final Activity_selectListPhotos activity;

    PageAdFailureListener(Activity_selectListPhotos activity) {
      this.activity = activity;
    }

    public void onAdFailedToLoad(int errorCode) {
      Log.i("TAG", "errorCode==========Failed to load native ad: " + errorCode);
    }
  }
