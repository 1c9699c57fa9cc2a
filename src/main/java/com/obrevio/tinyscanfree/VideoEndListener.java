/*
 * Video lifecycle callback for native ads that keeps its activity and, at video end, only runs the
 * base behaviour.
 */
package com.obrevio.tinyscanfree;

import com.google.android.gms.ads.VideoController;

 class VideoEndListener extends VideoController.VideoLifecycleCallbacks {
     final ShowNativeAdsActivity activity;

    VideoEndListener(ShowNativeAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
