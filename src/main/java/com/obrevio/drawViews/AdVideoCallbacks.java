/*
 * Receives video lifecycle events from a Google Mobile Ads VideoController, keeps a reference to
 * the grid adapter, and on video end defers to the base callback.
 */
package com.obrevio.drawViews;

import com.google.android.gms.ads.VideoController;

class AdVideoCallbacks extends VideoController.VideoLifecycleCallbacks {
    private final Select_DragGridAdapter adapter;

    AdVideoCallbacks(Select_DragGridAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onVideoEnd(){
        super.onVideoEnd();
    }
}
