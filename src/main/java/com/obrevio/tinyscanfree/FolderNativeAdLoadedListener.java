/*
 * Native-ad listener bound to one list position that hands each loaded ad to the activity for that
 * position.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

class FolderNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final Activity_FolderFile activity;
    /**
     * Fixed at construction, so each ad goes to the slot it was requested for.
     */
    final int position;

    FolderNativeAdLoadedListener(Activity_FolderFile activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.showNativeAd(position, unifiedNativeAd);
    }

}
