package com.obrevio.tinyscanfree;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

class AdFailureListener extends AdListener {
  final ShowNativeAdsActivity activity;

  AdFailureListener(ShowNativeAdsActivity activity) {
    this.activity = activity;
  }

  /**
   * errorCode is the SDK's load-failure code and is shown in the toast unchanged. The activity
   * serves as the Toast context.
   */
  @Override
  public void onAdFailedToLoad(int errorCode) {
    // Tell the user the native ad could not be loaded
    Toast.makeText(activity, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
  }
}
