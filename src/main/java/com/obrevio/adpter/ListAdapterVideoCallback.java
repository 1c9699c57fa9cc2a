/*
 * Ad video lifecycle callback that holds a ListAdapter; at video end it only runs the default
 * handling.
 */
package com.obrevio.adpter;

import com.google.android.gms.ads.VideoController;

class ListAdapterVideoCallback extends VideoController.VideoLifecycleCallbacks {

    final ListAdapter listAdapter;

    ListAdapterVideoCallback(ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    @Override
    public void onVideoEnd() {


        super.onVideoEnd();
    }
}
